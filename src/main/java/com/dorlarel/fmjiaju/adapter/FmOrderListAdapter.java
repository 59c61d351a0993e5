/*
 * A RecyclerView adapter built on PullRecycleView.BaseAdapter that lists FmOrderBean orders. Each
 * row shows the customer name, phone, order code, address, branch, creation time, and the two
 * sales names joined by a separator. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, which first calls the base class's bind.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.widget.PullRecycleView.BaseAdapter;

import java.util.List;

public class FmOrderListAdapter extends BaseAdapter<FmOrderListAdapter.MyViewHolder> {
    /**
     * A one-character separator between the first and second sales name. The trimming below
     * removes exactly one character from either end.
     */
    private String mark = "、";

    public FmOrderListAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
    }

    @Override
    public FmOrderListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FmOrderListAdapter.MyViewHolder(mInflater.inflate(R.layout.item_fmorder_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FmOrderListAdapter.MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Every element of listDatas must be an FmOrderBean, or this cast throws
        // ClassCastException.
        final FmOrderBean bean = (FmOrderBean) listDatas.get(position);
        holder.mTv_name.setText(bean.custName);
        holder.mTv_phone.setText(bean.custMobile);
        holder.mTv_ordernum.setText("订单号:" + bean.orderCode);
        holder.mTv_address.setText(bean.address);
        holder.mTv_branch.setText(bean.branchName);
        holder.mTv_time.setText(bean.createTime);
        // Empty names leave a stray separator, which the two checks remove. For example, "" plus
        // "、" plus "B" gives "、B", which becomes "B". Two empty names give "、", which becomes "".
        String people =  bean.salerFName + mark + bean.salerSName;
        if (people.startsWith(mark)) {
            people = people.substring(1, people.length());
        }
        if (people.endsWith(mark)) {
            people = people.substring(0, people.length()-1);
        }
        holder.mTv_people.setText(people + "");
    }

    @Override
    public int getItemCount() {
        // The count is the whole of listDatas, with no header or footer rows added here.
        return listDatas.size();
    }

    /**
     * Caches the seven text views found in item_fmorder_list once per created holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_name;
        TextView mTv_phone;
        TextView mTv_ordernum;
        TextView mTv_address;
        TextView mTv_branch;
        TextView mTv_people;
        TextView mTv_time;

        public MyViewHolder(View view) {
            super(view);
            mTv_name = (TextView) view.findViewById(R.id.tv_name_item_fmorder_list);
            mTv_phone = (TextView) view.findViewById(R.id.tv_phone_item_fmorder_list);
            mTv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum_item_fmorder_list);
            mTv_address = (TextView) view.findViewById(R.id.tv_address_item_fmorder_list);
            mTv_branch = (TextView) view.findViewById(R.id.tv_branch_item_fmorder_list);
            mTv_people = (TextView) view.findViewById(R.id.tv_people_item_fmorder_list);
            mTv_time = (TextView) view.findViewById(R.id.tv_time_item_fmorder_list);
        }
    }
}
