/*
 * Shows charge approval entries by reusing the order list row layout: customer head image, name,
 * mobile, status, order code, amount and an order image. refreshData replaces the list and
 * notifies the view. getView recycles convertView through a ViewHolder that finds every child view
 * once, then fills it from the ChargeApproveListBean at that position.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChargeApproveListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeApprovalLvAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null argument becomes an empty list; refreshData
     * stores what it is given without that check.
     */
    private List<ChargeApproveListBean> list;
    private BaseActivity activity;

    public ChargeApprovalLvAdapter(BaseActivity activity,
                                   List<ChargeApproveListBean> list) {
        super();
        if (list == null) {
            list = new ArrayList<ChargeApproveListBean>();
        }
        this.list = list;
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

    public void refreshData(List<ChargeApproveListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeApproveListBean bean = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_order_list);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The layout's bottom area is hidden on every bind. The holder still looks up its guide
        // and button views, but they never appear in this list.
        viewHolder.mLl_bottom_area.setVisibility(View.GONE);
        BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, viewHolder.mIv_head);
        viewHolder.mTv_title.setText(bean.custName);
        viewHolder.mTv_des.setText(bean.mobile);
        viewHolder.mTv_status.setText(bean.statusName);
        // The order-number and amount labels are fixed literals written on every bind, not left to
        // the shared layout's own text.
        viewHolder.mTv_ordernumtitle.setText("订单编号：");
        viewHolder.mTv_moneytitle.setText("金额：");
        viewHolder.mTv_ordernum.setText(bean.orderCode);
        // The amount is turned into text by string concatenation with a fixed suffix. It therefore
        // appears exactly as the bean holds it, with no formatting or rounding.
        viewHolder.mTv_money.setText(bean.amount + "元");
        // OrderUtils decides, from orderFlag and img, what the order image view shows; the
        // activity is passed as its context.
        OrderUtils.showImg(activity, bean.orderFlag, bean.img, viewHolder.mIv_img);
        return convertView;
    }

    class ViewHolder {
        public ImageView mIv_head;
        public TextView mTv_title;
        public TextView mTv_des;
        public TextView mTv_status;
        public TextView mTv_ordernumtitle;
        public TextView mTv_moneytitle;
        public TextView mTv_ordernum;
        public TextView mTv_money;
        public ImageView mIv_img;
        public LinearLayout mLl_bottom_area;
        public TextView mTv_guide;
        public TextView mTv_firstbt;
        public TextView mTv_secondbt;

        /**
         * Looks up all thirteen child views of item_order_list. Each cast expects the id to point
         * to the declared ImageView, TextView or LinearLayout; otherwise a ClassCastException is
         * thrown when the row is inflated.
         */
        ViewHolder(View convertView) {

            mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_order);
            mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_order);
            mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_order);
            mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_order);
            mTv_ordernumtitle = (TextView) convertView.findViewById(R.id.tv_ordernumtitle_item_order);
            mTv_moneytitle = (TextView) convertView.findViewById(R.id.tv_moneytitle_item_order);
            mTv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum_item_order);
            mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_order);
            mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_order);

            mLl_bottom_area = (LinearLayout) convertView.findViewById(R.id.ll_bottom_area_item_order);
            mTv_guide = (TextView) convertView.findViewById(R.id.tv_guide_item_order);
            mTv_firstbt = (TextView) convertView.findViewById(R.id.tv_firstbt_item_order);
            mTv_secondbt = (TextView) convertView.findViewById(R.id.tv_secondbt_item_order);

        }
    }
}
