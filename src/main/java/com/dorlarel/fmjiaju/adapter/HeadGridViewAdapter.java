/*
 * Shows text labels in a grid and highlights one selected position with red text and a pressed
 * background; all other positions get black text and the normal background. setTextRed moves the
 * highlight and redraws the grid.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadGridViewAdapter extends BaseAdapter {
	private List<String> list;
	/**
	 * Starts at 0, so the first label stays highlighted until setTextRed picks another.
	 */
	private int selectposition;
	private Context context;

	public HeadGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<String>() : list;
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

	public void setTextRed(int position) {
		this.selectposition = position;

		notifyDataSetChanged();
	}

	private Holder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			holder = new Holder();
			view = UIUtils.inflate(R.layout.item_head_grid_view);
			holder.itemText = (TextView) view
					.findViewById(R.id.tv_item_head_gridview_area);
			holder.parent = (LinearLayout) view
					.findViewById(R.id.ll_item_head_gridview_area);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		holder.itemText.setText(list.get(position));
		// Both branches set the color and the background, so a recycled tile never keeps a
		// highlight from another position.
		if (position == selectposition) {
			holder.itemText.setTextColor(UIUtils.getColor(R.color.red_57));
			holder.parent.setBackgroundResource(R.drawable.case_press);
		} else {
			holder.itemText.setTextColor(UIUtils.getColor(R.color.app_black53));
			holder.parent.setBackgroundResource(R.drawable.case_normal);
		}

		return view;
	}

	class Holder {
		TextView itemText;
		LinearLayout parent;
	}
}
