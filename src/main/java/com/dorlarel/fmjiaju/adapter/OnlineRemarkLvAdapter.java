/*
 * Binds GoodsInfoBean entries to product rows of the item_delivery_confirm layout. Each row shows
 * a cached image from url, the title, the specifications joined with spaces, the price with a
 * currency prefix and the quantity with an x prefix. Null optional fields become empty text, never
 * a bare prefix. Rows reuse a ViewHolder that looks up its five views once.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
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

/**
 * 线上订单备注页的商品列表：图片、标题、价格、数量
 */
public class OnlineRemarkLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<GoodsInfoBean> list;

    public OnlineRemarkLvAdapter(BaseActivity activity, List<GoodsInfoBean> list) {
        this.activity = activity;
        // A null list becomes empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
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
        // The bean is read before the holder, but every field is set after it, so new and recycled
        // rows bind alike.
        GoodsInfoBean bean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_delivery_confirm);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The image is loaded through BitmapHelp's cache, with the activity as the context.
        BitmapHelp.setCacheImage(activity, bean.url, vh.mIv_img);
        vh.mTv_title.setText(bean.title);
        // Specifications are joined by single spaces, so ["red","1.8m"] gives "red 1.8m". Null
        // specifications give empty text.
        vh.mTv_des.setText(bean.specifications == null ? "" : TextUtils.join(" ", bean.specifications));
        // The R.string.money text is added only when nowPrice is set. A null price leaves the
        // field blank instead of showing the prefix alone.
        vh.mTv_money.setText(bean.nowPrice == null ? "" : UIUtils.getString(R.string.money) + bean.nowPrice);
        // A productNum of 2 shows as x2, and null shows nothing.
        vh.mTv_num.setText(bean.productNum == null ? "" : "x" + bean.productNum);
        return convertView;
    }

    /**
     * Caches the five row views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mIv_img;
        TextView mTv_title;
        TextView mTv_des;
        TextView mTv_money;
        TextView mTv_num;

        ViewHolder(View convertView) {
            mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_delivery_confirm);
            mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_delivery_confirm);
            mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_delivery_confirm);
            mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_delivery_confirm);
            mTv_num = (TextView) convertView.findViewById(R.id.tv_num_item_delivery_confirm);
        }
    }
}
