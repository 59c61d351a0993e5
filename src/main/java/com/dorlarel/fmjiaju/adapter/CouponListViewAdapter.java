/*
 * Shows coupons as cards with a fixed title, the amount in a bundled typeface, the product names,
 * a minimum-spend line, and start and end dates converted from one date pattern to another. The
 * typeface is loaded once in the constructor and reused for every row. Rows are recycled through a
 * ViewHolder held in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CouponListBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CouponListViewAdapter extends BaseAdapter {

	private List<CouponListBean> list;
	private Typeface typeface;

	public CouponListViewAdapter(Context context,List<CouponListBean> list) {
		this.list = list==null?new ArrayList<CouponListBean>():list;
		// Loaded once here, not on each bind. Typeface.createFromAsset throws if the asset is
		// absent, and then the adapter is not built.
		typeface = Typeface.createFromAsset(context.getAssets(),"IMPACT.TTF");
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
	
	public void refreshData(List<CouponListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder vh;
		final  CouponListBean bean = list.get(position);


		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_discount_two);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.title.setText("优惠券");
		// Colours and typeface are set on every bind because a recycled row keeps whatever was set
		// on it before.
		vh.discount.setTextColor(Color.WHITE);
		vh.type.setTextColor(Color.WHITE);
		vh.limit.setTextColor(Color.WHITE);
		vh.discount.setTypeface(typeface);

		// Concatenating with an empty string hands setText a String, so a numeric amount is never
		// read as a resource id.
		vh.discount.setText(""+bean.money);
		vh.type.setText(bean.productnames);
		// For example, a basemoney of 100 reads 满100可用.
		vh.limit.setText("满"+bean.basemoney+"可用");
		// Both dates share one try block. If startdate fails to parse, endDate is not set either,
		// and both views keep the text the row had before.
		try {
			vh.startDate.setText(LockDateUtils.df2.format(LockDateUtils.df.parse(bean.startdate)));
			vh.endDate.setText(LockDateUtils.df2.format(LockDateUtils.df.parse(bean.enddate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}	
	
	class ViewHolder {
		public TextView title, discount, type, limit,startDate,endDate,tvMonryIcon;	
		ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.tv_title_discount);
			discount = (TextView) convertView.findViewById(R.id.tv_discount_discount);
			type = (TextView) convertView.findViewById(R.id.tv_type_discount);
			limit = (TextView) convertView.findViewById(R.id.tv_limit_discount);
			startDate = (TextView) convertView.findViewById(R.id.tv_start_date_discount);
			endDate = (TextView) convertView.findViewById(R.id.tv_end_date_discount);
			tvMonryIcon = (TextView)convertView.findViewById(R.id.tv_money_icon);
		}
	}

}
