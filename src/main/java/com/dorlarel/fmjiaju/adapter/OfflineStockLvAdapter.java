/*
 * Adapter for stock-in detail rows, binding each StockWVDetBean's name, unit, dimensions, quantity
 * and time into the item_material_info layout. Like the purchase-order adapter it caches one
 * inflated row per position in mHashMap instead of using convertView, and refreshData replaces the
 * list and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.StockWVDetBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 入库列表 */
public class OfflineStockLvAdapter extends BaseAdapter {
	private List<StockWVDetBean> list;
	private BaseActivity activity;

	/**
	 * Row views keyed by position, added on the first display of a position and never cleared, so
	 * it holds one entry for each distinct position ever shown.
	 */
	private HashMap<Integer, View> mHashMap;

	public OfflineStockLvAdapter(BaseActivity activity,
			List<StockWVDetBean> list) {
		this.list = list == null ? new ArrayList<StockWVDetBean>() : list;
		this.activity = activity;
		mHashMap = new HashMap<Integer, View>();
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

	/** 刷新数据 */
	public void refreshData(List<StockWVDetBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockWVDetBean bean = list.get(position);
		View itemView;
		ViewHolder vh;
		// A position seen before gets back its same view object with the holder from its tag; all
		// texts are reset on every call, so changed data still shows.
		if (mHashMap.get(position) == null) {
			itemView = UIUtils.inflate(R.layout.item_material_info);
			vh = new ViewHolder(itemView);
			itemView.setTag(vh);
			mHashMap.put(position, itemView);
		} else {
			itemView = mHashMap.get(position);
			vh = (ViewHolder) itemView.getTag();
		}
		vh.mTv_title.setText(bean.name);
		vh.mTv_des.setText(bean.unit);
		// Joins the three sizes with '*' and appends the unit, so integer values width 2, height
		// 1, depth 3 show as 2*1*3(m).
		vh.mTv_spec.setText(bean.width + "*" + bean.height + "*" + bean.depth
				+ "(m)");
		vh.mTv_price.setText("入库数量：" + bean.number);
		vh.mTv_num.setText("入库时间：" + bean.wvdate);

		return itemView;
	}

	class ViewHolder {
		// 1.物料名称
		public TextView mTv_title;
		// 2.单位
		public TextView mTv_des;
		// 3.规格：宽*高*深(米)
		public TextView mTv_spec;
		// 4.入库数量
		public TextView mTv_price;
		// 5.入库时间
		public TextView mTv_num;

		ViewHolder(View convertView) {
			mTv_title = (TextView) convertView
					.findViewById(R.id.tv_title_item_material_info);
			mTv_des = (TextView) convertView
					.findViewById(R.id.tv_des_item_material_info);
			mTv_spec = (TextView) convertView
					.findViewById(R.id.tv_spec_item_material_info);
			mTv_price = (TextView) convertView
					.findViewById(R.id.tv_price_item_material_info);
			mTv_num = (TextView) convertView
					.findViewById(R.id.tv_num_item_material_info);
		}
	}

}
