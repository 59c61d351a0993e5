/*
 * Grid adapter that shows a MenuBean's image and label. It ignores convertView and keeps one
 * inflated view per position in mHashMap. Asking for a position again returns that same view,
 * rebound to the current bean. The bean's url field is parsed as an integer drawable resource id.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MenuBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareGridViewAdapter extends BaseAdapter {

	private List<MenuBean> list;
	/**
	 * Shared across calls and reassigned in each getView, so it is meaningful only within a single
	 * call.
	 */
	private Holder holder;
	private BaseActivity activity;
	/**
	 * Maps each position to its view. Entries are never removed, so after refreshData a position
	 * keeps its old view object but shows the new bean.
	 */
	private HashMap<Integer, View> mHashMap;

	public ShareGridViewAdapter(BaseActivity activity, List<MenuBean> list) {

		this.activity = activity;
		this.list = list == null ? new ArrayList<MenuBean>() : list;
		mHashMap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData(List<MenuBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		// On a cache miss, this inflates and stores the view under its position; on a hit, it
		// reuses the stored view and its tagged holder.
		if (mHashMap.get(position) == null) {
			holder = new Holder();
			view = UIUtils.inflate(R.layout.item_share_grid);
			holder.itemImage = (ImageView) view.findViewById(R.id.itemImage);
			holder.itemText = (TextView) view.findViewById(R.id.itemText);
			mHashMap.put(position, view);
			view.setTag(holder);
		} else {
			view = mHashMap.get(position);
			holder = (Holder) view.getTag();
		}
		MenuBean bean = this.list.get(position);
		// The url must be decimal text holding a resource id; non-numeric text makes parseInt
		// throw NumberFormatException.
		holder.itemImage.setImageResource(Integer.parseInt(bean.url));
		holder.itemText.setText(bean.name);
		return view;
	}

	class Holder {
		ImageView itemImage;
		TextView itemText;
	}

}
