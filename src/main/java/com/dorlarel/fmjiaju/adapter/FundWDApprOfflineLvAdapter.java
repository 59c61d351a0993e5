/*
 * Renders FundWDApprListBean records in the item_order_list row layout. Each row shows the head
 * image, customer name, mobile, status name, order code and amount, and the bottom area is hidden.
 * The ViewHolder constructor looks up all thirteen child views once per inflated row, and getView
 * refills the ones it uses on every bind.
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
import com.dorlarel.fmjiaju.bean.FundWDApprListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

public class FundWDApprOfflineLvAdapter extends BaseAdapter {

	private List<FundWDApprListBean> list;
	private BaseActivity activity;
	
	public FundWDApprOfflineLvAdapter(BaseActivity activity, List<FundWDApprListBean> list)
	{
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<FundWDApprListBean>() : list;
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
	
	public void refreshData(List<FundWDApprListBean> list)
	{
		// Replaces the list reference without copying and redraws.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		FundWDApprListBean bean = list.get(position);
		
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_order_list);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, so no row in this list shows the bottom area, including recycled
		// ones.
		vh.mLl_bottom_area.setVisibility(View.GONE);
		BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, vh.mIv_head);
		vh.mTv_title.setText(bean.custName);
		vh.mTv_des.setText(bean.mobile);
		vh.mTv_status.setText(bean.statusName);
		// The field labels are set in code on each bind rather than taken from the layout.
		vh.mTv_ordernumtitle.setText("订单编号：");
		vh.mTv_moneytitle.setText("金额：");

		vh.mTv_ordernum.setText(bean.orderCode);
		// Appends the unit 元 to the amount, so an amount of 5000 shows as "5000元".
		vh.mTv_money.setText(bean.amount + "元");

		// OrderUtils.showImg receives orderFlag and img and decides what mIv_img displays.
		OrderUtils.showImg(activity, bean.orderFlag, bean.img, vh.mIv_img);

		return convertView;
	}

	class ViewHolder {
		public ImageView mIv_head;
		public TextView mTv_title;
		public TextView mTv_des;
		public TextView mTv_status;
		public TextView mTv_ordernum;
		public TextView mTv_money;
		public ImageView mIv_img;
		public LinearLayout mLl_bottom_area;
		public TextView mTv_guide;
		public TextView mTv_firstbt;
		public TextView mTv_secondbt;
		public TextView mTv_moneytitle;
		public TextView mTv_ordernumtitle;

		/**
		 * Looks up every child view once, when the row is inflated.
		 */
		ViewHolder(View convertView){
			mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_order);
			mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_order);
			mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_order);
			mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_order);
			mTv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum_item_order);
			mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_order);
			mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_order);
			mLl_bottom_area = (LinearLayout) convertView.findViewById(R.id.ll_bottom_area_item_order);
			mTv_guide = (TextView) convertView.findViewById(R.id.tv_guide_item_order);
			mTv_firstbt = (TextView) convertView.findViewById(R.id.tv_firstbt_item_order);
			mTv_secondbt = (TextView) convertView.findViewById(R.id.tv_secondbt_item_order);
			mTv_moneytitle = (TextView) convertView.findViewById(R.id.tv_moneytitle_item_order);
			mTv_ordernumtitle = (TextView) convertView.findViewById(R.id.tv_ordernumtitle_item_order);
		}
	}
}
