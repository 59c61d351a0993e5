/*
 * Shows refund approval requests in the shared order-list row layout, changing it for refunds.
 * Each bind hides the action area and fills in head image, customer name, mobile, status, refund
 * code and amount. The row's labels are rewritten to refund wording and the item image is drawn
 * through OrderUtils. The constructor and refreshData both turn a null list into an empty one, so
 * getCount never sees null.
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
import com.dorlarel.fmjiaju.bean.WDApprListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款审批Adapter
 */
public class WithdrawApprovalLvAdapter extends BaseAdapter {

    private List<WDApprListBean> list;
    private BaseActivity activity;

    public WithdrawApprovalLvAdapter(BaseActivity act, List<WDApprListBean> l) {
        // A null list becomes an empty ArrayList, so an adapter created before data arrives
        // reports 0 rows.
        list = l == null ? new ArrayList<WDApprListBean>() : l;
        activity = act;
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
    public void refreshData(List<WDApprListBean> list) {
        // Applies the same null guard as the constructor. Clearing with null and clearing with an
        // empty list behave the same.
        this.list = list == null ? new ArrayList<WDApprListBean>() : list;
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WDApprListBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Reuses item_order_list, the order row layout. The lines below adapt it to refund
            // data instead of using a separate layout.
            convertView = UIUtils.inflate(R.layout.item_order_list);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The action area is hidden on every bind, so its guide text and buttons never show in
        // this list.
        holder.mLl_bottom_area.setVisibility(View.GONE);
        // Loads openHead as a rectangular cached head image, using the activity as the loading
        // context.
        BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, holder.mIv_head);
        holder.mTv_title.setText(bean.custName);
        holder.mTv_des.setText(bean.mobile);
        // Status codes map to text: "-1" gives "已驳回", "1" gives "待审核" and "2" gives "已通过". Any
        // other value leaves the status view's text unchanged.
        if ("-1".equals(bean.status)){
            holder.mTv_status.setText("已驳回");
        }else if ("1".equals(bean.status)){
            holder.mTv_status.setText("待审核");
        }else if ("2".equals(bean.status)){
            holder.mTv_status.setText("已通过");
        }
        // The layout's order labels are replaced with refund labels on every bind, so recycled
        // rows always read as refunds.
        holder.mTv_ordernumtitle.setText("退货单号：");
        holder.mTv_moneytitle.setText("退货金额：");
        holder.mTv_ordernum.setText(bean.refundCode);
        // The amount is shown with "元" appended. For example, 12.5 becomes "12.5元".
        holder.mTv_money.setText(bean.refundAmount + "元");
        // OrderUtils.showImg gets orderFlag together with img and decides what the row's item
        // image shows.
        OrderUtils.showImg(activity, bean.orderFlag, bean.img, holder.mIv_img);
        return convertView;
    }

    class ViewHolder {
        //成员变量会在inflate布局时进行初始化
        public ImageView mIv_head;
        public TextView mTv_title;
        public TextView mTv_des;
        public TextView mTv_status;
        public TextView mTv_ordernum;
        public TextView mTv_ordernumtitle;
        public TextView mTv_moneytitle;
        public TextView mTv_money;
        public ImageView mIv_img;
        /**
         * Found once along with the other views. getView only ever hides this area and never fills
         * the guide or button views inside it.
         */
        public LinearLayout mLl_bottom_area;
        public TextView mTv_guide;
        public TextView mTv_firstbt;
        public TextView mTv_secondbt;
        /**
         * Binds every view of the order row layout once per inflation. The holder then travels
         * with the row through the convertView tag.
         */
        ViewHolder(View convertView) {
            mIv_head         = (ImageView) convertView.findViewById(R.id.iv_head_item_order);
            mTv_title        = (TextView) convertView.findViewById(R.id.tv_title_item_order);
            mTv_des          = (TextView) convertView.findViewById(R.id.tv_des_item_order);
            mTv_status       = (TextView) convertView.findViewById(R.id.tv_status_item_order);
            mTv_ordernum       = (TextView) convertView.findViewById(R.id.tv_ordernum_item_order);
            mTv_ordernumtitle  = (TextView) convertView.findViewById(R.id.tv_ordernumtitle_item_order);
            mTv_moneytitle     = (TextView) convertView.findViewById(R.id.tv_moneytitle_item_order);
            mTv_money        = (TextView) convertView.findViewById(R.id.tv_money_item_order);
            mIv_img          = (ImageView) convertView.findViewById(R.id.iv_img_item_order);
            mLl_bottom_area  = (LinearLayout) convertView.findViewById(R.id.ll_bottom_area_item_order);
            mTv_guide        = (TextView) convertView.findViewById(R.id.tv_guide_item_order);
            mTv_firstbt      = (TextView) convertView.findViewById(R.id.tv_firstbt_item_order);
            mTv_secondbt     = (TextView) convertView.findViewById(R.id.tv_secondbt_item_order);
        }
    }
}
