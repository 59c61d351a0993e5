/*
 * Renders a ranking of MapBean entries in marketing_map_list_item rows and can total two of their
 * numeric string fields. The first three positions show the medal drawables market_order1 to
 * market_order3 in place of a number, and every later position shows its 1-based rank. Each row
 * also shows the entry's name, contract count and added-customer count. getTotalMoney and
 * getTotalCustomer parse and sum contractcount and addcustomercount across the whole list.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.MapBean;

import java.util.List;

@SuppressLint("NewApi")
public class MarketingDialogAdapter extends BaseAdapter {
	
	static class ViewHolder {
		public TextView market_tv1;
		public TextView market_tv2;
		public TextView market_tv3;
		public TextView market_tv4;
		public ImageView market_imagView;

		ViewHolder(View convertView) {
			market_tv1 = (TextView) convertView.findViewById(R.id.market_tv1);
			market_tv2 = (TextView) convertView.findViewById(R.id.market_tv2);
			market_tv3 = (TextView) convertView.findViewById(R.id.market_tv3);
			market_tv4 = (TextView) convertView.findViewById(R.id.market_tv4);
			market_imagView = (ImageView) convertView.findViewById(R.id.market_imagView);
		}
		
	}
	private LayoutInflater inflater;
	private List<MapBean> list;
	private Context mContext;
	
	/**
	 * The given list is stored as is, so later changes to it appear after the next redraw.
	 */
	public MarketingDialogAdapter (Context context,List<MapBean>proceeds) {
		inflater = LayoutInflater.from(context);
		list = proceeds;
		mContext = context;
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
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vholder = null;
		
		//第一步：判断convertView有无被初始化
		if(convertView==null){
			
			//第二步：初始化convertView，用布局填充器导入布局
			convertView=inflater.inflate(R.layout.marketing_map_list_item, null);
			//第三步：创建类对象，并赋值到标签
			vholder= new ViewHolder(convertView);
			convertView.setTag(vholder);
		}else{
			vholder=(ViewHolder) convertView.getTag(); 
		}
		MapBean info = list.get(position);
		// All three medal drawables are fetched on every bind, but only rows at positions 0 to 2
		// use one.
		Drawable bitmap1 = mContext.getResources().getDrawable(R.drawable.market_order1);
		Drawable bitmap2 = mContext.getResources().getDrawable(R.drawable.market_order2);
		Drawable bitmap3 = mContext.getResources().getDrawable(R.drawable.market_order3);
		// Position 0 gets market_order1 and an empty rank text, while position 3 shows "4" with
		// the image gone. The image is made visible again because a reused row may have had it
		// hidden.
		if (position == 0) {
			vholder.market_tv1.setText("");
			vholder.market_imagView.setVisibility(View.VISIBLE);
			vholder.market_imagView.setBackground(bitmap1);
		} else if (1 == position) {
			vholder.market_tv1.setText("");
			vholder.market_imagView.setVisibility(View.VISIBLE);
			vholder.market_imagView.setBackground(bitmap2);
		} else if (2 == position) {
			vholder.market_tv1.setText("");
			vholder.market_imagView.setVisibility(View.VISIBLE);
			vholder.market_imagView.setBackground(bitmap3);
		} else {
			vholder.market_tv1.setText(String.valueOf(position+1));
			vholder.market_imagView.setVisibility(View.GONE);
		}
		// These counts are already strings and are shown as text without any formatting.
		vholder.market_tv3.setText(info.contractcount);
		vholder.market_tv2.setText(info.name);
		vholder.market_tv4.setText(info.addcustomercount);
		
		return convertView;
	}
	
	private int totalMoney;
	public int getTotalMoney() {
		// The total is reset on each call so repeated calls do not accumulate. For values "3" and
		// "5" the result is 8. If any value is non-numeric or null, Integer.valueOf throws
		// NumberFormatException and the whole result is 0, with any partial sum discarded.
		totalMoney=0;
		try {
			for (MapBean bean : list) {
				totalMoney += Integer.valueOf(bean.contractcount);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return totalMoney;
	}
	
	private int totalCustomer;
	public int getTotalCustomer() {
		// Works like getTotalMoney: it resets to 0, sums addcustomercount, and returns 0 if any
		// value fails to parse.
		totalCustomer = 0;
		try {
			for (MapBean bean : list) {
				totalCustomer += Integer.valueOf(bean.addcustomercount);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return totalCustomer;
	}
}
