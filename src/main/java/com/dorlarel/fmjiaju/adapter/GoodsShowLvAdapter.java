/*
 * Shows OmsProductBean products in item_goods_show rows. getView loads the cover image from
 * coverIconS and sets the name and two prices. Each price is prefixed with the money string, which
 * the constructor reads once from R.string.money. The three label views are looked up into the
 * holder when a row is inflated.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OmsProductBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class GoodsShowLvAdapter extends BaseAdapter {

	private List<OmsProductBean> list;
	private BaseActivity activity;
	private LinearLayout.LayoutParams params;
	/**
	 * Read once in the constructor so that getView does not look up the resource for every row.
	 */
	private String money;
	
	public GoodsShowLvAdapter(BaseActivity activity, List<OmsProductBean> list)
	{
		// A null list becomes an empty one, so getCount returns 0.
		this.list = list == null ? new ArrayList<OmsProductBean>() : list;
		this.activity = activity;
		money = UIUtils.getString(R.string.money);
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
	
	public void refreshData(List<OmsProductBean> list)
	{
		// Replaces the list reference without copying and redraws.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		OmsProductBean bean = list.get(position);

		// Child views are looked up only for a newly inflated row. Recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_goods_show);
			vh = new ViewHolder();
			vh.mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_goods_show);
			vh.mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_goods_show);
			vh.mTv_originalprice = (TextView) convertView.findViewById(R.id.tv_originalprice_item_goods_show);
			vh.mTv_nowprice = (TextView) convertView.findViewById(R.id.tv_nowprice_item_goods_show);
			vh.mTV_first_label = (TextView) convertView.findViewById(R.id.TV_first_item_goods_show);
			vh.mTV_second_label = (TextView) convertView.findViewById(R.id.TV_second_item_goods_show);
			vh.mTV_third_label = (TextView) convertView.findViewById(R.id.TV_third_item_goods_show);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}


		BitmapHelp.setCacheImage(activity, bean.coverIconS, vh.mIv_img);

		vh.mTv_title.setText(bean.name);
		// Label, currency string and price are joined directly. If money were "¥" and
		// domesticPrice 199, the text would be "国产价：¥199".
		vh.mTv_nowprice.setText("国产价：" + money + bean.domesticPrice);
		vh.mTv_originalprice.setText("进口价：" + money + bean.importPrice);

		return convertView;
	}

	/**
	 * Caches the child views of one inflated item_goods_show row.
	 */
	class ViewHolder {
		public ImageView mIv_img;
		public TextView mTv_title;
		public TextView mTV_first_label;
		public TextView mTV_second_label;
		public TextView mTV_third_label;
		public TextView mTv_originalprice;
		public TextView mTv_nowprice;
	}

}
