/*
 * Renders a customer ranking in which the last list element is a totals row, not a ranked person.
 * Rows above it show rank, head image, name and customer count. The last row hides those and shows
 * the total count above a full-width divider. Visibilities are reset on every bind because rows
 * are recycled.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.HeroCustListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HeroCustRankAdapter extends BaseAdapter {
	private List<HeroCustListBean> list;
	private BaseActivity activity;

	public HeroCustRankAdapter(BaseActivity activity,
			List<HeroCustListBean> list) {
		this.list = list == null ? new ArrayList<HeroCustListBean>() : list;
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

	public void refreshData(List<HeroCustListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		HeroCustListBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_hero_list);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last element is always treated as the total, so the caller must append it. With four
		// elements, positions 0–2 are ranks 1–3 and position 3 prints "合计：" followed by its
		// custNumber and "位".
		if (position == list.size() - 1) {
			// INVISIBLE rather than GONE keeps these views' space, so the total stays aligned
			// under the count column.
			holder.rank.setVisibility(View.INVISIBLE);
			holder.headimage.setVisibility(View.INVISIBLE);
			holder.name.setVisibility(View.INVISIBLE);
			holder.money.setText("合计：" + bean.custNumber + "位");
			holder.line_part.setVisibility(View.GONE);
			holder.line_whole.setVisibility(View.VISIBLE);
		} else {
			// Restores the views that a recycled totals row had hidden.
			holder.rank.setVisibility(View.VISIBLE);
			holder.headimage.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.line_part.setVisibility(View.VISIBLE);
			holder.line_whole.setVisibility(View.GONE);
			BitmapHelp.setRectCacheHeadImage(activity, bean.head,
					holder.headimage);
			// Rank is 1-based, taken from the position: position 0 shows "1".
			holder.rank.setText((position + 1) + "");
			holder.name.setText(bean.name);
			holder.money.setText(bean.custNumber + "位");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView rank;
		public ImageView headimage;
		public TextView name;
		public TextView money;
		public View line_part;
		public View line_whole;

		ViewHolder(View convertView) {
			rank = (TextView) convertView.findViewById(R.id.tv_rank_hero_list);
			headimage = (ImageView) convertView
					.findViewById(R.id.iv_headimage_hero_list);
			name = (TextView) convertView.findViewById(R.id.tv_name_hero_list);
			money = (TextView) convertView
					.findViewById(R.id.tv_money_hero_list);
			line_part = convertView
					.findViewById(R.id.line_part_item_hero_list);
			line_whole = convertView
					.findViewById(R.id.line_whole_item_hero_list);
		}
	}
}
