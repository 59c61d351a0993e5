/*
 * Fills the rows of item_orderlogistics for a goods list, but the text shown comes from fixed
 * entries chosen by row position, not from the GoodsInfoBean at that position. The list only
 * decides how many rows there are, and refreshData swaps it and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsListAdapter extends BaseAdapter {
	private List<GoodsInfoBean> list;
	private BaseActivity activity;
	private LockCustomerDao lockCustomerDao;
	public FollowImageAdapter imgAdapter;
	protected Dialog dialog_delete;
	
	public OrderLogisticsListAdapter(BaseActivity activity,List<GoodsInfoBean> list) {
		// A null list becomes an empty one, so the adapter shows zero rows.
		this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
		this.activity = activity;
		lockCustomerDao = LockCustomerDao.getInstance(activity);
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
	 * Keeps the new list as given, with no null replacement, and notifyDataSetChanged rebinds the
	 * visible rows.
	 */
	public void refreshData(List<GoodsInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 GoodsInfoBean goodsInfoBean = list.get(position);
		 // The holder is built once per inflated view and fetched from the tag when the view is
		 // reused.
		 if (convertView == null) {
			 convertView = UIUtils.inflate(R.layout.item_orderlogistics);
			 holder = new ViewHolder();
			 holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_orderlogistics);
			 holder.mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_orderlogistics);
			 convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder) convertView.getTag();
		 }
		 
		 //模拟数据
		 if (position == 0) {
			 holder.mTv_title.setText("快件已到达北京海淀中转部");
			 holder.mTv_des.setText("2016-11-17 14:12:22");
			 holder.mTv_title.setTextColor(UIUtils.getColor(R.color.add_green));
			 holder.mTv_des.setTextColor(UIUtils.getColor(R.color.add_green));
		 } 
		 if (position == 1) {
			 holder.mTv_title.setText("你的包裹已出库");
			 holder.mTv_des.setText("2016-11-17 09:12:22");
			 holder.mTv_title.setTextColor(UIUtils.getColor(R.color.app_black53));
			 holder.mTv_des.setTextColor(UIUtils.getColor(R.color.app_black53));
		 }
		 if (position == 2) {
			 holder.mTv_title.setText("你的订单待配货");
			 holder.mTv_des.setText("2016-11-16 14:12:22");
			 holder.mTv_title.setTextColor(UIUtils.getColor(R.color.app_black53));
			 holder.mTv_des.setTextColor(UIUtils.getColor(R.color.app_black53));
		 }
		 if (position == 3) {
			 holder.mTv_title.setText("你的订单开始处理");
			 holder.mTv_des.setText("2016-11-16 14:12:22");
			 holder.mTv_title.setTextColor(UIUtils.getColor(R.color.app_black53));
			 holder.mTv_des.setTextColor(UIUtils.getColor(R.color.app_black53));
		 }
		 
		 return convertView;
	}

	class ViewHolder{
		public TextView mTv_title;
		public TextView mTv_des;
	}
	
}
