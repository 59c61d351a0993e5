/*
 * Lists approval items in a ListView, one row per ApprovalBean. Each row shows the creator's head
 * image, a title taken from the business type, the begin time, the business name and a colored
 * status. It shares item_approval_list with the application list, but here the head image is
 * shown. refreshData swaps the list and redraws, and getView reuses rows through the ViewHolder
 * stored in the view tag.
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
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ApprovalListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ApprovalBean> list;

    public ApprovalListAdapter(BaseActivity activity, List<ApprovalBean> list) {
        // A null list becomes an empty one, so the list starts with zero rows.
        this.list = list == null ? new ArrayList<ApprovalBean>() : list;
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

    public void refreshData(List<ApprovalBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApprovalBean bean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_approval_list);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The image is set visible explicitly, since the same layout serves the application list,
        // which hides it.
        vh.head.setVisibility(View.VISIBLE);
        BitmapHelp.setRectCacheHeadImage(activity, bean.cuserhead, vh.head);
        // Two business types are mapped: oavacation to 请假 and oaresignation to 离职. Any other id
        // sets no title.
        if ("oavacation".equals(bean.biztypeid)) {
            vh.name.setText("请假");
        } else if ("oaresignation".equals(bean.biztypeid)) {
            vh.name.setText("离职");
        }
        vh.time.setText(LockDateUtils.getYMDHMTime(bean.begintime));
        vh.des.setText(bean.bussinessname);
        // Uses the same mapping as the application list but reads it from status: "-1" is pending
        // in red, "0" passed in blue and "1" rejected in gray. Null or other codes set nothing.
        if ("-1".equals(bean.status)) {
            vh.status.setText("待审批");
            vh.status.setTextColor(UIUtils.getColor(R.color.red_57));
        } else if ("0".equals(bean.status)) {
            vh.status.setText("已通过");
            vh.status.setTextColor(UIUtils.getColor(R.color.add_blue));
        } else if ("1".equals(bean.status)) {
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
