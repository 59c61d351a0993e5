/*
 * Lists the goods of an order for a delivery confirmation screen. Each row shows an image, a
 * title, a price and a quantity. Rows are recycled through a ViewHolder stored in the view's tag.
 * refreshData swaps in a new list and redraws the rows.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryConfirmLvAdapter extends BaseAdapter {
    private List<GoodsInfoBean> list;
    private BaseActivity activity;
    public DeliveryConfirmLvAdapter(BaseActivity activity, List<GoodsInfoBean> list) {

        // A null list becomes an empty list, so getCount returns 0 instead of failing.
        this.list = list==null?new ArrayList<GoodsInfoBean>():list;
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
     * Replaces the backing list and makes the list view rebind its visible rows.
     */
    public void refreshData(List<GoodsInfoBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsInfoBean infoBean = list.get(position);
        ViewHolder vh;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if(convertView == null){
            convertView = UIUtils.inflate(R.layout.item_delivery_confirm);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        BitmapHelp.setCircleImage(activity, infoBean.url, vh.mIv_img);
        vh.mTv_title.setText(infoBean.title);
        // The description view is filled from the title field as well.
        vh.mTv_des.setText(infoBean.title);
        // Prefixes the money string resource to nowPrice; the price is used as it comes, with no
        // formatting.
        vh.mTv_money.setText(UIUtils.getString(R.string.money)+infoBean.nowPrice);
        // For example, productNum 3 is shown as "x3".
        vh.mTv_num.setText("x"+infoBean.productNum);
        return convertView;
    }

    /**
     * Caches the five child views of item_delivery_confirm, so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        public ImageView mIv_img;
        public TextView mTv_money;
        public TextView mTv_num;
        public TextView mTv_title;
        public TextView mTv_des;

        ViewHolder(View convertView) {
            mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_delivery_confirm);
            mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_delivery_confirm);
            mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_delivery_confirm);
            mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_delivery_confirm);
            mTv_num = (TextView) convertView.findViewById(R.id.tv_num_item_delivery_confirm);
        }
    }
}
