/*
 * Shows image-and-caption tiles in a grid: Glide loads each ImageDesBean's url, and its des
 * becomes the caption. Tiles are cached per position in mHashMap instead of being taken from
 * convertView.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageDesBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private List<ImageDesBean> list;
	private BaseActivity activity;
	private Holder holder;
	/**
	 * Holds one inflated tile per position for the adapter's lifetime. refreshData does not clear
	 * it, so new data is bound into the same view objects.
	 */
	private HashMap<Integer, View> mHashMap;// 记录每个下标对应的View

	public GridViewAdapter(BaseActivity activity, List<ImageDesBean> list) {
		this.activity = activity;
		this.list = list == null ? new ArrayList<ImageDesBean>() : list;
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

	public void refreshData(List<ImageDesBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// The first request for a position inflates and stores its tile; later requests for that
		// position reuse the stored tile and only rebind its data.
		if (mHashMap.get(position) == null) {
			holder = new Holder();
			view = UIUtils.inflate(R.layout.item_main_grid);
			holder.itemImage = (ImageView) view.findViewById(R.id.itemImage);
			holder.itemText = (TextView) view.findViewById(R.id.itemText);
			mHashMap.put(position, view);
			view.setTag(holder);
		} else {
			view = mHashMap.get(position);
			holder = (Holder) view.getTag();
		}
		ImageDesBean bean = list.get(position);
		// The default image shows while loading and on failure. DiskCacheStrategy.ALL keeps both
		// the source and the transformed image on disk.
		Glide.with(activity)
                .load(bean.url)
                .error(R.drawable.default_image)
				.placeholder(R.drawable.default_image)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
		            .into(holder.itemImage);
		holder.itemText.setText(bean.des);
		return view;
	}

	class Holder{
		ImageView itemImage;
		TextView itemText;
	}
}
