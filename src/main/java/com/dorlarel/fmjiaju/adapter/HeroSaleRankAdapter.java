/*
 * Renders a sales ranking in which the final list element holds the overall amount, not a ranked
 * salesperson. Rows above it show rank, head image, name and amount. The last row hides the first
 * three and prints the total with a full-width divider. Every bind sets visibilities again because
 * rows are recycled.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.HeroSalesListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HeroSaleRankAdapter extends BaseAdapter {
	private List<HeroSalesListBean> list;
	private BaseActivity activity;

	public HeroSaleRankAdapter(BaseActivity activity,
			List<HeroSalesListBean> list) {
		this.list = list == null ? new ArrayList<HeroSalesListBean>() : list;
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

	public void refreshData(List<HeroSalesListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		HeroSalesListBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_hero_list);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The final element is always read as the total, so the caller must add it to the list.
		// With three elements, positions 0 and 1 are ranks 1 and 2, and position 2 prints "合计："
		// before its amount.
		if (position == list.size() - 1) {
			// INVISIBLE keeps these views' layout space, so the total lines up with the amount
			// column of the ranked rows.
			holder.rank.setVisibility(View.INVISIBLE);
			holder.headimage.setVisibility(View.INVISIBLE);
			holder.name.setVisibility(View.INVISIBLE);
			holder.money.setText("合计："+bean.amount);
			holder.line_part.setVisibility(View.GONE);
			holder.line_whole.setVisibility(View.VISIBLE);
		} else {
			// A view reused from the totals row gets its hidden views back here.
			holder.rank.setVisibility(View.VISIBLE);
			holder.headimage.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.line_part.setVisibility(View.VISIBLE);
			holder.line_whole.setVisibility(View.GONE);
			BitmapHelp.setRectCacheHeadImage(activity, bean.head,
					holder.headimage);
			// Rank is position plus one, so the top row reads "1".
			holder.rank.setText((position + 1) + "");
			holder.name.setText(bean.name);
			// The amount is shown exactly as stored, with no unit or formatting added.
			holder.money.setText(bean.amount);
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
