/*
 * Renders an approval's history as a vertical list of steps. Each step shows the handler's head
 * image, department, name, a status line, the end time and an optional remark. The last row shows
 * a bottom area and a red dot, while earlier rows get a white ring. refreshData replaces the list
 * and redraws, and getView reuses rows through the ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalHistoryBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDetailStepLvAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ApprovalHistoryBean> list;

    public ApprovalDetailStepLvAdapter(BaseActivity activity, List<ApprovalHistoryBean> list) {
        // A null list becomes an empty one, so getCount returns 0.
        this.list = list == null ? new ArrayList<ApprovalHistoryBean>() : list;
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

    public void refreshData(List<ApprovalHistoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApprovalHistoryBean bean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_approval_detail_lv);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        BitmapHelp.setRectCacheHeadImage(activity, bean.userhead, vh.head);
        vh.depart.setText(bean.userdept);
        vh.name.setText(bean.username);
        // A step whose activity name is 申请 is the submission and shows 已提交 whatever its status;
        // only other steps use the status code. For example, actname 经理 with status "0" yields
        // 经理阶段   已通过, and status "-1" gives 待审批 in the same pattern.
        if ("申请".equals(bean.actname)) {
            vh.status.setText("已提交");
        } else if ("-1".equals(bean.status)) {
            vh.status.setText(bean.actname + "阶段" + "   " + "待审批");
        } else if ("0".equals(bean.status)) {
            vh.status.setText(bean.actname + "阶段" + "   " + "已通过");
        } else if ("1".equals(bean.status)) {
            vh.status.setText(bean.actname + "阶段" + "   " + "已驳回");
        }
        vh.date.setText(LockDateUtils.getYMDHMTime(bean.endtime));
        // An empty or null remark hides the whole remark area rather than showing an empty text.
        if (TextUtils.isEmpty(bean.info)) {
            vh.des_area.setVisibility(View.GONE);
        } else {
            vh.des_area.setVisibility(View.VISIBLE);
            vh.des.setText(bean.info);
        }
        //最后一个
        if (position == (getCount() - 1)) {
            // Rows are recycled, so both branches set the bottom area and the dot. With four
            // steps, only position 3 gets the red dot and the visible bottom area.
            vh.bottom_area.setVisibility(View.VISIBLE);
            vh.dot.setImageResource(R.drawable.dot_red);
        } else {
            vh.bottom_area.setVisibility(View.GONE);
            vh.dot.setImageResource(R.drawable.white_border_circle);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView dot;
        public ImageView head;
        public TextView  depart;
        public TextView  name;
        public TextView  status;
        public TextView  date;
        public LinearLayout des_area;
        public TextView des;
        public View bottom_area;

        ViewHolder(View convertView) {
            dot = (ImageView)convertView.findViewById(R.id.iv_dot_item_apdetail);
            head = (ImageView) convertView.findViewById(R.id.iv_head_item_apdetail);
            depart = (TextView) convertView.findViewById(R.id.tv_department_item_apdetail);
            name = (TextView) convertView.findViewById(R.id.tv_name_item_apdetail);
            status = (TextView) convertView.findViewById(R.id.tv_status_item_apdetail);
            date = (TextView) convertView.findViewById(R.id.tv_date_item_apdetail);
            des_area = (LinearLayout)convertView.findViewById(R.id.ll_des_area_item_apdetail);
            des = (TextView) convertView.findViewById(R.id.tv_des_item_apdetail);
            bottom_area = convertView.findViewById(R.id.bottom_white_area_apdetail);
        }
    }
}
