/*
 * Fills a ranked list from MapBean entries and treats the final entry as a totals row rather than
 * a ranked person. Rows are inflated from item_hero_list once and reused through a ViewHolder
 * stored in the view's tag. Each bind sets every visibility the row depends on, because a reused
 * view may previously have shown the other kind of row. refreshData swaps in a new list and asks
 * the list view to redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSalesListViewAdapter extends BaseAdapter {

	private List<MapBean> list;
	private BaseActivity activity;
	
	public MapSalesListViewAdapter(BaseActivity activity, List<MapBean> data) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing when no data
		// has been loaded yet.
		list = data == null ? new ArrayList<MapBean>() : data;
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

	/**
	 * Looks up the row's child views once per inflated row, so reused rows skip repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView rank;
		public ImageView headimage;
		public TextView name;
		public TextView money;
		public View line_part;
		public View line_whole;

		ViewHolder(View convertView) {
			rank = (TextView) convertView.findViewById(R.id.tv_rank_hero_list);
			headimage = (ImageView) convertView.findViewById(R.id.iv_headimage_hero_list);
			name = (TextView) convertView.findViewById(R.id.tv_name_hero_list);
			money = (TextView) convertView.findViewById(R.id.tv_money_hero_list);
			line_part = convertView.findViewById(R.id.line_part_item_hero_list);
			line_whole = convertView.findViewById(R.id.line_whole_item_hero_list);
		}
	}
	
	public void refreshData(List<MapBean> data) {
		list = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MapBean bean = list.get(position);

		ViewHolder vholder = null;
		// 第一步：判断convertView有无被初始化
		if (convertView == null) {
			// 第二步：初始化convertView，用布局填充器导入布局
			convertView = UIUtils.inflate(R.layout.item_hero_list);
			// 第三步：创建类对象，并赋值到标签
			vholder = new ViewHolder(convertView);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		// With 5 entries, positions 0 to 3 show ranks 1 to 4, and position 4 only shows "合计："
		// followed by its custNumber, above the full-width divider.
		if(position == list.size() - 1) {	
			vholder.rank.setVisibility(View.INVISIBLE);
			vholder.headimage.setVisibility(View.INVISIBLE);
			vholder.name.setVisibility(View.INVISIBLE);
			vholder.money.setText("合计：" + bean.custNumber);
			
			vholder.line_part.setVisibility(View.GONE);
			vholder.line_whole.setVisibility(View.VISIBLE);
		}else{
			// These views are made visible again because the reused view may last have been the
			// totals row, which hid them.
			vholder.rank.setVisibility(View.VISIBLE);
			vholder.headimage.setVisibility(View.VISIBLE);
			vholder.name.setVisibility(View.VISIBLE);
			
			vholder.line_part.setVisibility(View.VISIBLE);
			vholder.line_whole.setVisibility(View.GONE);
			
			// Appending "" turns the int into a String, so setText shows the number instead of
			// treating it as a resource id; position 0 shows "1".
			vholder.rank.setText((position + 1) + "");
			vholder.name.setText(bean.name);
			BitmapHelp.setRectCacheHeadImage(activity, bean.head, vholder.headimage);
			vholder.money.setText(bean.custNumber);
		}
		return convertView;
	}
}
