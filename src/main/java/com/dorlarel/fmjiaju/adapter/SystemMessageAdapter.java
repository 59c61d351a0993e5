/*
 * Supplies rows for a list of system notification messages. Each row shows a relative timestamp,
 * the message body and a Chinese title chosen from the message's type string, plus a delete
 * control. The delete control hands the message id and row position to the listener registered
 * through setOnDeleteListener, so that listener must be set before any delete control is clicked.
 * Row views are recycled through a ViewHolder stored as the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.EIMMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述：系统消息
 */
public class SystemMessageAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes made by the host show after it calls
     * notifyDataSetChanged.
     */
    private List<EIMMessageBean> list;
    private LayoutInflater mInflater;
    /**
     * Both formatters are created on the first getFormat call and reused for every later row.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private OnSystemDeleteListener onSystemDelete;

    public SystemMessageAdapter(List<EIMMessageBean> list, Context context) {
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

    public void setOnDeleteListener(OnSystemDeleteListener onSystemDelete) {
        this.onSystemDelete = onSystemDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is attached as the tag here so that a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_system_message, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_system_notification_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_system_message_content);
            holder.ivNotify = (ImageView) convertView.findViewById(R.id.iv_system_notifytype);
            holder.tvDelete = (LinearLayout) convertView
                    .findViewById(R.id.system_msg_delete);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_system_notification_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EIMMessageBean message = list.get(position);
        // getTime is passed straight to Date, so it must be epoch milliseconds.
        holder.tvDate.setText(getFormat(new Date(message.getTime())));
        holder.tvContent.setText(message.getContent());

        String type=message.getType();
        // Any type not matched below falls through to the generic system notice title.
        if (type.equals("remove")) {//客户解除
            holder.tvTitle.setText("客户解除通知");
        } else if (type.equals("bind")) {//客户绑定
            holder.tvTitle.setText("客户绑定通知");
        } else if (type.equals("complete")) {//完成
            holder.tvTitle.setText("下单完成通知");
        } else if (type.equals("ordercreate")) {//创建
            holder.tvTitle.setText("订单系统通知");
        }else if(type.equals("achievement")){//业绩周报
            holder.tvTitle.setText("业绩周报通知");
        }else if(type.equals("customin")){//转入
            holder.tvTitle.setText("客户转入通知");
        }else if(type.equals("customout")){//转出
            holder.tvTitle.setText("客户转出通知");
        }else{//系统通知
            holder.tvTitle.setText("系统通知");
        }

       // A new listener is attached on every bind so that the captured message and position match
       // the row a recycled view currently shows.
       holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSystemDelete.onDelete(message.getMsgId(), position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvDate;
        TextView tvContent;
        TextView tvTitle;

        LinearLayout tvDelete;
        ImageView ivNotify;
    }

    private String getFormat(Date date) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm");
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("MM月dd日");
        }

        Date now = new Date(System.currentTimeMillis());

        long intervalMilli = now.getTime() - date.getTime();
        // Integer division counts whole hours. For example, 23.9 hours elapsed gives 23 and shows
        // HH:mm, while 25 hours shows the month and day. A future timestamp gives a negative count
        // and also shows the time.
        long xcts = intervalMilli / 1000 / 3600;
        if (xcts < 24) {
            return timeFormat.format(date.getTime());
        }

        return dateFormat.format(date.getTime());
    }

    public interface OnSystemDeleteListener {
        void onDelete(String id, int position);
    }

}
