/*
 * Shows audit records in a ListView. Each row has a name, description, time and a status icon
 * chosen from the status text. refreshData replaces the list and redraws, and getView reuses rows
 * through the ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.AuditRecordBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditRecordLvAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<AuditRecordBean> list;

    public AuditRecordLvAdapter(BaseActivity activity, List<AuditRecordBean> list) {
        // A null list becomes an empty one, so getCount returns 0.
        this.list = list == null ? new ArrayList<AuditRecordBean>() : list;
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

    public void refreshData(List<AuditRecordBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuditRecordBean bean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_special_record);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTv_name.setText(bean.name);
        vh.mTv_des.setText(bean.des);
        vh.mTv_time.setText(bean.time);
        // The status text is filled but then hidden, so the status reaches the user only through
        // the icon below.
        vh.mTv_status.setText(bean.status);
        vh.mTv_status.setVisibility(View.GONE);
        //设置状态显示
        if (bean.status.contains("通过未回款")) {
            vh.mIv_status.setImageResource(R.drawable.pass_nopay);
        } else if (bean.status.contains("通过")) {
            vh.mIv_status.setImageResource(R.drawable.pass);
        } else if (bean.status.contains("驳回")) {
            vh.mIv_status.setImageResource(R.drawable.reject);
        } else if (bean.status.contains("提交")) {
            vh.mIv_status.setImageResource(R.drawable.submit);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mTv_name;
        public TextView mTv_des;
        public TextView mTv_time;
        public TextView mTv_status;
        public ImageView mIv_status;

        ViewHolder(View convertView) {
            mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_special_record);
            mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_special_record);
            mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_special_record);
            mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_special_record);
            mIv_status = (ImageView) convertView.findViewById(R.id.iv_status_item_special_record);
        }
    }
}
