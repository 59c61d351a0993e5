/*
 * Lists the user's applications in a ListView, using the same row layout as the approval list with
 * the head image hidden. Each row shows the title, the formatted apply time, the description and a
 * colored status word taken from the result code. refreshData swaps the list and redraws, and
 * getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApplyBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ApplyListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ApplyBean> list;

    public ApplyListAdapter(BaseActivity activity, List<ApplyBean> list) {
        // A null list becomes an empty one, so the ListView starts with zero rows.
        this.list = list == null ? new ArrayList<ApplyBean>() : list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshData(List<ApplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyBean bean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_approval_list);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The shared item_approval_list layout has a head image slot that this list does not use,
        // so it is hidden on every row.
        vh.head.setVisibility(View.GONE);
        vh.name.setText(bean.title);
        vh.time.setText(LockDateUtils.getYMDHMTime(bean.applytime));
        vh.des.setText(bean.description);
        // The literal is compared first, so a null result matches no branch. "-1" is pending in
        // red, "0" is passed in blue and "1" is rejected in gray, and any other code sets no
        // status text.
        if ("-1".equals(bean.result)) {
            vh.status.setText("待审批");
            vh.status.setTextColor(UIUtils.getColor(R.color.red_57));
        } else if ("0".equals(bean.result)) {
            vh.status.setText("已通过");
            vh.status.setTextColor(UIUtils.getColor(R.color.add_blue));
        } else if ("1".equals(bean.result)) {
            vh.status.setText("已驳回");
            vh.status.setTextColor(UIUtils.getColor(R.color.add_gray));
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView head;
        public TextView  name;
        public TextView  time;
        public TextView  des;
        public TextView  status;
        public View      line_whole;

        ViewHolder(View convertView) {
            head = (ImageView) convertView.findViewById(R.id.iv_head_approval_list);
            name = (TextView) convertView.findViewById(R.id.tv_name_approval_list);
            time = (TextView) convertView.findViewById(R.id.tv_time_approval_list);
            des = (TextView) convertView.findViewById(R.id.tv_des_approval_list);
            status = (TextView) convertView.findViewById(R.id.tv_status_approval_list);
            line_whole = convertView.findViewById(R.id.line_whole);
        }
    }
}
