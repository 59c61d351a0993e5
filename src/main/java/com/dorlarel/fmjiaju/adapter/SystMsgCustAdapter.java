/*
 * Shows system notifications as rows with a date, a message body, a title chosen from the message
 * type, and a delete control. A delete tap removes nothing here; it only reports the message id
 * and row position to the listener set through setOnDeleteListener.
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
import com.dorlarel.fmjiaju.bean.IMMessageBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;

import java.util.Date;
import java.util.List;

/***
 * 系统通知
 */
public class SystMsgCustAdapter extends BaseAdapter {
    private List<IMMessageBean> list;
    private LayoutInflater mInflater;

    public SystMsgCustAdapter(List<IMMessageBean> list, Context context) {
        // There is no null check here, so the list must be non-null before the widget calls
        // getCount.
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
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
        // Position doubles as the row id.
        return position;
    }

    /**
     * 删除消息监听
     */
    private OnSystemDeleteListener onSystemDelete;

    /**
     * Stores the callback that each row's delete listener calls; it must be set before any delete
     * tap.
     */
    public void setOnDeleteListener(OnSystemDeleteListener onDeleteListener) {
        this.onSystemDelete = onDeleteListener;
    }

    public interface OnSystemDeleteListener {
        /**
         * id is the message's msgId and position is its row index at the time getView bound the
         * row.
         */
        void onDelete(String id, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its five views cached in the tag; recycled rows skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_system_message, null);
            holder.tvDate = (TextView) convertView
                    .findViewById(R.id.tv_system_notification_date);
            holder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_system_message_content);
            holder.ivNotify = (ImageView) convertView
                    .findViewById(R.id.iv_system_notifytype);
            holder.tvDelete = (LinearLayout) convertView
                    .findViewById(R.id.system_msg_delete);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tv_system_notification_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IMMessageBean message = list.get(position);
        // Builds the date line by passing message.time to the Date constructor and formatting the
        // result with LockDateUtils.getFormat.
        holder.tvDate.setText(LockDateUtils.getFormat(new Date(message.time)));
        holder.tvContent.setText(message.msg);
        // Each known type maps to a fixed title by exact, case-sensitive match; "oa_notice" clears
        // the title, and any other value, null included, shows "系统通知".
        String type = message.type;
        //通知类型
        if ("cu_binding".equals(type)) {
            holder.tvTitle.setText("客户绑定通知");
        } else if ("cu_unbinding".equals(type)) {
            holder.tvTitle.setText("客户解绑通知");
        } else if ("cu_move".equals(type)) {
            holder.tvTitle.setText("客户分配转入通知");
        } else if ("cu_unmove".equals(type)) {
            holder.tvTitle.setText("客户分配转出通知");
        } else if ("cu_follow".equals(type)) {
            holder.tvTitle.setText("客户跟进通知");
        } else if ("cu_subscribe_tk".equals(type)) {
            holder.tvTitle.setText("推客绑定通知");
        } else if ("cu_unsubscribe_tk".equals(type)) {
            holder.tvTitle.setText("推客邀请失败通知");
        } else if ("oa_notice".equals(type)) {
            // oa_notice 不显示标题
            holder.tvTitle.setText("");
        } else if ("tk_list".equals(type)) {
            holder.tvTitle.setText("推客推荐通知");
        } else if ("order_review".equals(type)) {//order_review订单审核待办order_invoice安装汇报待办order_measure测量汇报待办order_pick领货确认待办order_discountapprove折扣特批待办order_timeapprove工期特批待办order_charge收费审核待办order_ordered合同下单待办
            holder.tvTitle.setText("订单审核待办");
        } else if ("order_invoice".equals(type)) {
            holder.tvTitle.setText("安装汇报待办");
        } else if ("order_measure".equals(type)) {
            holder.tvTitle.setText("测量汇报待办");
        } else if ("order_pick".equals(type)) {
            holder.tvTitle.setText("领货确认待办");
        } else if ("order_discountapprove".equals(type)) {
            holder.tvTitle.setText("折扣特批待办");
        } else if ("order_timeapprove".equals(type)) {
            holder.tvTitle.setText("工期特批待办");
        } else if ("order_charge".equals(type)) {
            holder.tvTitle.setText("收费审核待办");
        } else if ("order_ordered".equals(type)) {
            holder.tvTitle.setText("合同下单待办");
        } else {
            holder.tvTitle.setText("系统通知");
        }

        //删除消息
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            // A fresh listener is attached on every bind and captures this row's message and
            // position, so a recycled view reports the item it shows now.
            @Override
            public void onClick(View v) {
                onSystemDelete.onDelete(message.msgId, position);
            }
        });
        return convertView;
    }

    /**
     * Caches the five views of one notification row, filled once per inflated view.
     */
    private class ViewHolder {
        ImageView ivNotify;
        TextView tvTitle;
        TextView tvContent;
        TextView tvDate;
        LinearLayout tvDelete;
    }


}
