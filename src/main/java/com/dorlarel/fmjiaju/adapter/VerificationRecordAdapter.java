/*
 * Binds VerificationRecordBean.RecordInfo entries to rows showing name, card number and time. Each
 * is copied as text with no formatting. A null list becomes empty. Rows reuse a ViewHolder stored
 * in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.VerificationRecordBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销记录：姓名、卡号、核销时间
 */
public class VerificationRecordAdapter extends BaseAdapter {
    private List<VerificationRecordBean.RecordInfo> list;

    public VerificationRecordAdapter(List<VerificationRecordBean.RecordInfo> list) {
        // A null list becomes empty, so getCount returns 0 and no row is built.
        this.list = list == null ? new ArrayList<VerificationRecordBean.RecordInfo>() : list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The layout is inflated and its views found only for rows the list view has not
            // recycled.
            convertView = UIUtils.inflate(R.layout.item_verification_record);
            vh = new ViewHolder();
            vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_verification_record);
            vh.mTv_cardnum = (TextView) convertView.findViewById(R.id.tv_cardnum_item_verification_record);
            vh.mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_verification_record);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so a recycled row carries nothing over from an
        // earlier record.
        VerificationRecordBean.RecordInfo info = list.get(position);
        vh.mTv_name.setText(info.name);
        vh.mTv_cardnum.setText(info.cardnum);
        vh.mTv_time.setText(info.time);
        return convertView;
    }

    /**
     * Holds the three text views found once per inflated row.
     */
    class ViewHolder {
        TextView mTv_name;
        TextView mTv_cardnum;
        TextView mTv_time;
    }
}
