/*
 * Adapter for purchase-contract rows, each showing a contract code, supplier name and a nested
 * list of that contract's materials. Rather than recycling convertView, it keeps one inflated row
 * per position in map, so a position's row is built once and rebound on later calls. Each getView
 * builds a new MaterialInfoLvAdapter for the row's materials and sets it on the nested MyListView.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PurchaseBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 采购合同列表 */
public class OfflinePurchOrderLvAdapter extends BaseAdapter {
	private List<PurchaseBean> list;
	private BaseActivity activity;

	// 按位置缓存的条目视图
	private HashMap<Integer, View> map;
	/**
	 * Holds only the adapter created by the latest getView call; each call replaces it.
	 */
	private MaterialInfoLvAdapter materialAdapter;

	public OfflinePurchOrderLvAdapter(BaseActivity activity,
			List<PurchaseBean> list) {
		this.list = list == null ? new ArrayList<PurchaseBean>() : list;
		this.activity = activity;
		map = new HashMap<Integer, View>();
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
	public void refreshData(List<PurchaseBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchaseBean bean = list.get(position);
		View itemView;
		ViewHolder vh;
		// The convertView argument is ignored and the map decides whether to inflate. Entries are
		// never removed, including in refreshData, so a position keeps its row view across data
		// changes while its content is rebound.
		if (map.get(position) == null) {
			itemView = UIUtils.inflate(R.layout.item_offpurch_order);
			vh = new ViewHolder(itemView);
			itemView.setTag(vh);
			map.put(position, itemView);
		} else {
			itemView = map.get(position);
			vh = (ViewHolder) itemView.getTag();
		}
		vh.mTv_contractnum.setText(bean.code);
		vh.mTv_supplier.setText(bean.suppName);
		// bean.materials must be non-null, as size() is called on it here before the nested
		// adapter is built.
		CommonUtils.LogPrint("第" + position + "个采购单的物料数量："
				+ bean.materials.size());
		materialAdapter = new MaterialInfoLvAdapter(activity, bean.materials);
		vh.mLv.setAdapter(materialAdapter);

		return itemView;
	}

	class ViewHolder {
		// 合同编号
		public TextView mTv_contractnum;
		// 供应商
		public TextView mTv_supplier;
		// 物料列表
		public MyListView mLv;

		ViewHolder(View convertView) {
			mTv_contractnum = (TextView) convertView
					.findViewById(R.id.tv_contractnum_item_offpurch);
			mTv_supplier = (TextView) convertView
					.findViewById(R.id.tv_supplier_item_offpurch);
			mLv = (MyListView) convertView
					.findViewById(R.id.lv_details_item_offpurch);
		}
	}

}
