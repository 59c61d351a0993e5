/*
 * Binds BusinessNotifyBean entries to rows that show title, time and content, and hides the
 * content view when content is empty. Rows are inflated with the LayoutInflater taken from the
 * constructor's context. Each row's views are found once and kept in a ViewHolder stored as the
 * view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.BusinessNotifyBean;

import java.util.List;

/**
 * 类描述：企业通知，每条显示标题、时间和内容（没有内容时隐藏）
 */
public class BusinessNotifyAdapter extends BaseAdapter {

    private List<BusinessNotifyBean> list;
    private LayoutInflater mInflater;

    public BusinessNotifyAdapter(List<BusinessNotifyBean> list, Context context) {
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout's root layout params are not resolved against the list
            // view.
            convertView = mInflater.inflate(R.layout.item_business_notify, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_business_notify);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_business_notify);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_item_business_notify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read after the holder is ready, so a new row and a recycled row bind the
        // same way.
        BusinessNotifyBean bean = list.get(position);
        holder.tvTitle.setText(bean.title);
        holder.tvTime.setText(bean.time);
        holder.tvContent.setText(bean.content);
        // Visibility is set both ways on every bind. A recycled row that hid content for an
        // earlier empty item shows it again for one that has content.
        holder.tvContent.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds the three text views found once per inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }
}
