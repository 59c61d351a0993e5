/*
 * Binds special-approval records to item_special_record rows, showing creator, remarks, time and a
 * status label. getView reuses row views through a ViewHolder kept in each view's tag, and
 * refreshData swaps the backing list and asks the list widget to redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialRecordListBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特批记录adapter
 *
 */
public class SpecialRecordLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<SpecialRecordListBean> list;
    private FollowImageAdapter imgAdapter;
    private String transmit_activity;

    public SpecialRecordLvAdapter(BaseActivity activity,
                                  List<SpecialRecordListBean> list, String transmit_activity) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<SpecialRecordListBean>() : list;
        this.activity = activity;
        this.transmit_activity = transmit_activity;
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
        // The row id is just the position, so ids follow positions whenever the list is replaced.
        return position;
    }

    public void refreshData(List<SpecialRecordListBean> list) {
        // Replaces the whole list reference; notifyDataSetChanged makes the widget call getCount
        // and getView again for the visible rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpecialRecordListBean bean = list.get(position);

        ViewHolder vh = null;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag, so the findViewById lookups run once per view.
        if (null == convertView) {
            convertView = UIUtils.inflate(R.layout.item_special_record);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTv_name.setText(bean.createUser);
        vh.mTv_des.setText(bean.remarks);
        vh.mTv_time.setText(bean.createTime);
        // status must be a decimal integer string because it is parsed before any comparison; only
        // 1 (approved, dark text) and -1 (rejected, gray text) set the label.
        int type = Integer.parseInt(bean.status);
        if (1 == type) {
            vh.mTv_status.setText("已特批");
            vh.mTv_status.setTextColor(UIUtils.getColor(R.color.app_black53));
        } else if (-1 == type) {
            vh.mTv_status.setText("驳回");
            vh.mTv_status.setTextColor(UIUtils.getColor(R.color.gray));
        }

        return convertView;
    }

    /**
     * Caches the four text views of one record row.
     */
    class ViewHolder {
        public TextView mTv_name;
        public TextView mTv_des;
        public TextView mTv_time;
        public TextView mTv_status;

        ViewHolder(View convertView) {
            mTv_name = (TextView) convertView
                    .findViewById(R.id.tv_name_item_special_record);
            mTv_des = (TextView) convertView
                    .findViewById(R.id.tv_des_item_special_record);
            mTv_time = (TextView) convertView
                    .findViewById(R.id.tv_time_item_special_record);
            mTv_status = (TextView) convertView
                    .findViewById(R.id.tv_status_item_special_record);
        }
    }
}
