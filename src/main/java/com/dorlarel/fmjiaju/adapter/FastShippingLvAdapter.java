/*
 * Shows an order list for shipping, where each row has a buyer avatar, name, time, status, order
 * number, amount and product image, plus two buttons. The number of rows comes from the list, but
 * each row is filled with the same fixed text and images rather than with its OrderBean. The
 * contact button shows a centered toast, and the ship button opens DeliveryActivity through the
 * host activity. Rows are recycled through a ViewHolder in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.ui.DeliveryActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FastShippingLvAdapter extends BaseAdapter {
    private List<OrderBean> list;
    private BaseActivity activity;
    public FastShippingLvAdapter(BaseActivity activity, List<OrderBean> list) {

        // A null list becomes an empty list, so the adapter shows no rows instead of failing.
        this.list = list==null?new ArrayList<OrderBean>():list;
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

    /**
     * Replaces the list and redraws; this changes how many rows appear, not what they contain.
     */
    public void refreshData(List<OrderBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderBean orderBean = list.get(position);
        ViewHolder vh;
        // Looks up all nine child views only when a row is first inflated; recycled rows take the
        // holder from their tag.
        if(convertView == null){
            convertView = UIUtils.inflate(R.layout.item_fast_shipping);
            vh = new ViewHolder();
            vh.mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_fast_shipping);
            vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_fast_shipping);
            vh.mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_fast_shipping);
            vh.mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_fast_shipping);
            vh.mTv_num = (TextView) convertView.findViewById(R.id.tv_num_item_fast_shipping);
            vh.mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_fast_shipping);
            vh.mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_fast_shipping);
            vh.mTv_contact = (TextView) convertView.findViewById(R.id.tv_contact_item_fast_shipping);
            vh.mTv_ship = (TextView) convertView.findViewById(R.id.tv_ship_item_fast_shipping);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Loads a square cached avatar and a cached product image from fixed image addresses.
        BitmapHelp.setRectCacheHeadImage(activity,"http://img.xiami.net/images/album/img98/1198/61131285409994_2.jpg", vh.mIv_head);
        BitmapHelp.setCacheImage(activity, "http://img.shop.example/images/71aa7a6e-d41e-480a-838c-308e72db5f4c.jpg", vh.mIv_img);
        // The name, time, status, order number and amount are constant strings, identical on every
        // row.
        vh.mTv_name.setText("张三");
        vh.mTv_time.setText("2016-11-29 19:13");
        vh.mTv_status.setText("待发货");
        vh.mTv_num.setText("T1256258411");
        vh.mTv_money.setText("25689元");
        // Listeners are set again on every bind, so a recycled row still has working handlers.
        vh.mTv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.centerToast("请联系管理员获取数据");
            }
        });
        vh.mTv_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts DeliveryActivity with no extras, so the screen it opens receives nothing
                // about the row's order.
                activity.openActivity(DeliveryActivity.class);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView mIv_head;
        public TextView mTv_name;
        public TextView mTv_time;
        public TextView mTv_status;
        public TextView mTv_num;
        public TextView mTv_money;
        public ImageView mIv_img;
        public TextView mTv_contact;
        public TextView mTv_ship;
    }
    protected Dialog dialog_delete;



}
