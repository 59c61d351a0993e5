/*
 * Lists an agent's orders with a keyword filter. Each row shows customer name, a time built from
 * createtime, mobile, address, status text and an optional agent name. getSearchData replaces the
 * displayed list with the items of a supplied full list that contain the text in any of four
 * fields. The caller must keep the unfiltered list and pass it in each time, because filtering
 * overwrites the adapter's own list.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseDateUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.TuikeOrderBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推客订单列表Adapter
 */
public class TuikeOrderListViewAdapter extends BaseAdapter {

    private List<TuikeOrderBean.TuikeOrderListBean> list;
    /**
     * Holds whichever item getView bound last. It is overwritten on every call.
     */
    private TuikeOrderBean.TuikeOrderListBean bean;

    public TuikeOrderListViewAdapter(List<TuikeOrderBean.TuikeOrderListBean> l) {
        list = l == null ? new ArrayList<TuikeOrderBean.TuikeOrderListBean>() : l;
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

    /**
     * Swaps in a new list by reference, for example restoring the full list after a search, and
     * redraws.
     */
    public void refreshData(List<TuikeOrderBean.TuikeOrderListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    //按关键字筛选列表数据
    public void getSearchData(List<TuikeOrderBean.TuikeOrderListBean> oldlist, CharSequence text){
        // Builds a new list rather than removing from oldlist, so the caller's full list stays
        // intact for the next search.
        List<TuikeOrderBean.TuikeOrderListBean> newlist = new ArrayList<>();
        for(int i=0;i<oldlist.size();i++){
            // An item matches if any of customname, mobile, address or orderstatus contains the
            // text. With empty text, contains("") is true for every field, so every item is kept.
            if(oldlist.get(i).customname.contains(text) || oldlist.get(i).mobile.contains(text)
                    || oldlist.get(i).address.contains(text) || oldlist.get(i).orderstatus.contains(text)){
                newlist.add(oldlist.get(i));
            }
        }
        list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_tuike_list);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(bean.customname);
        // createtime is shown through EaseDateUtils.getDistanceTime rather than as the raw value.
        holder.time.setText(EaseDateUtils.getDistanceTime(bean.createtime));
        holder.phone.setText(bean.mobile);
        holder.address.setText(bean.address);
        holder.status.setText(bean.orderstatus);
        // A statuscode of exactly "33" colours the status light blue; any other code, null
        // included, colours it yellow. Both branches set a colour so recycled rows do not keep the
        // old one.
        if ("33".equals(bean.statuscode)){
            holder.status.setTextColor(UIUtils.getColor(R.color.discount_light_blue));
        }else{
            holder.status.setTextColor(UIUtils.getColor(R.color.order_list_yellow));
        }
        // TextUtils.isEmpty treats null and "" alike and hides the line for both. Otherwise a name
        // such as "Li" is shown as "推客 : Li".
        if (!TextUtils.isEmpty(bean.tkname)){
            holder.tk_name.setVisibility(View.VISIBLE);
            holder.tk_name.setText("推客 : "+bean.tkname);
        }else {
            holder.tk_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        //成员变量会在inflate布局时进行初始化
        public TextView name;
        public TextView time;
        public TextView phone;
        public TextView address;
        public TextView status;
        public TextView tk_name;
        /**
         * Looks up all six text views once, when the row is first inflated.
         */
        ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name_tuike_list);
            time = (TextView) convertView.findViewById(R.id.tv_time_tuike_list);
            phone = (TextView) convertView.findViewById(R.id.tv_phone_tuike_list);
            address = (TextView) convertView.findViewById(R.id.tv_address_tuike_list);
            status = (TextView) convertView.findViewById(R.id.tv_status_tuike_list);
            tk_name = (TextView) convertView.findViewById(R.id.tv_tuike_name_tuike_list);
        }
    }
}
