/*
 * Adapter whose row count comes from the GoodsInfoBean list. getView fills every row with the same
 * literal code, image URL, title, description, price and time instead of bean fields. Only the
 * status text and quantity depend on the row position. The ViewHolder finds the eight child views
 * once per inflated row.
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

/**
 *  联机退货Adapter
 *  
 *
 */
public class FundWDApprOnlineLvAdapter extends BaseAdapter {

	private List<GoodsInfoBean> list;
	private BaseActivity activity;
	
	public FundWDApprOnlineLvAdapter(BaseActivity activity, List<GoodsInfoBean> list)
	{
		// A null list becomes an empty one, so the list shows no rows.
		this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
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
	
	public void refreshData(List<GoodsInfoBean> list)
	{
		// Stores the new list reference and redraws. The row count follows this list even though
		// the row contents do not come from it.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		GoodsInfoBean bean = list.get(position);
		
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_fundwdonline);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.mTv_code.setText("T5253225");

		BitmapHelp.setCacheImage(activity, "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1480163486&di=56ca1124531a1bcf8d8fb26879f8d919&src=http://pic41.nipic.com/20140530/11902156_094157657138_2.jpg", vh.mIv_img);

		// Even positions show "导购发起申请" and odd ones "退款处理中". For example, rows 0 and 2 show the
		// first text and row 1 the second.
		if (position % 2 == 0) {
			vh.mTv_status.setText("导购发起申请");
		} else {
			vh.mTv_status.setText("退款处理中");
		}
		vh.mTv_title.setText("皮制家具");
		vh.mTv_des.setText(" 真皮表面,不锈钢金属支架 ");
		// Prefixes the amount with the R.string.money resource.
		vh.mTv_money.setText(UIUtils.getString(R.string.money) + "5000");
		// The quantity is the position plus one, so row 2 shows "x3".
		vh.mTv_num.setText("x" + (position + 1));
		vh.mTv_time.setText("2016-11-26 20:35");

		return convertView;
	}

	class ViewHolder {
		public TextView mTv_code;
		public TextView mTv_status;
		public ImageView mIv_img;
		public TextView mTv_title;
		public TextView mTv_des;
		public TextView mTv_money;
		public TextView mTv_num;
		public TextView mTv_time;

		/**
		 * Looks up each child view once, when the row is inflated.
		 */
		ViewHolder(View convertView){
			mTv_code = (TextView) convertView.findViewById(R.id.tv_code_item_fundwdonline);
			mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_fundwdonline);
			mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_fundwdonline);
			mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_fundwdonline);
			mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_fundwdonline);
			mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_fundwdonline);
			mTv_num = (TextView) convertView.findViewById(R.id.tv_num_item_fundwdonline);
			mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_fundwdonline);
		}
	}
}
