/*
 * Shows contract approval records using the order-list row layout. Each row gets the customer's
 * head image, name, mobile number, order status, order code, contract amount and an order-flag
 * image. The layout's bottom area is hidden on every row, and its guide and button views are
 * looked up but not filled. Rows are recycled through a ViewHolder kept in the view tag, and
 * refreshData swaps the backing list and redraws.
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
import com.dorlarel.fmjiaju.bean.ContractApprListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractApprLvAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	private List<ContractApprListBean> list;

	public ContractApprLvAdapter(BaseActivity activity,List<ContractApprListBean> list) {
		// A null list becomes an empty one, so getCount starts from a non-null list.
		this.list = list==null?new ArrayList<ContractApprListBean>():list;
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
	
	public void refreshData(List<ContractApprListBean> list){
		// Unlike the constructor, this stores the given list as it is.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder vh;
		final ContractApprListBean bean = list.get(position);

		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_order_list);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind, including recycled rows, so no row in this list shows the bottom
		// area.
		vh.mLl_bottom_area.setVisibility(View.GONE);
		
		//头像
		BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, vh.mIv_head);
		
		//标题
		vh.mTv_title.setText(bean.custName);
		//描述
		vh.mTv_des.setText(bean.mobile);
		//状态
		vh.mTv_status.setText(bean.orderStatusName);
		
		// The shared layout's captions are overwritten with order-number and contract-amount
		// labels.
		vh.mTv_ordernumtitle.setText("订单编号：");
		vh.mTv_moneytitle.setText("合同金额：");
		vh.mTv_ordernum.setText(bean.orderCode);
		// The amount is joined with the yuan suffix, so a contAmount of 1200 shows as 1200元.
		vh.mTv_money.setText(bean.contAmount+"元");
		
		//订单标识
		OrderUtils.showImg(activity,bean.orderFlag,bean.img,vh.mIv_img);

		return convertView;
	}
	

	/**
	 * Finds every child view once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder{
		public ImageView mIv_head,mIv_img;
		public TextView mTv_title, mTv_des, mTv_status, mTv_ordernum, mTv_money,mTv_guide;
		public TextView mTv_firstbt, mTv_secondbt, mTv_ordernumtitle, mTv_moneytitle;
		public LinearLayout mLl_bottom_area;

		ViewHolder(View convertView) {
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
			mTv_ordernumtitle = (TextView) convertView.findViewById(R.id.tv_ordernumtitle_item_order);
			mTv_moneytitle = (TextView) convertView.findViewById(R.id.tv_moneytitle_item_order);
		}
	}
	
	

}
