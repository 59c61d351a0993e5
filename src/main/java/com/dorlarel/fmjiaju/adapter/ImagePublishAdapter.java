/*
 * Backs a grid of up to nine picked images followed by an add tile. ImageDisplayer draws each
 * thumbnail from the ImageItem's thumbnail and source paths. Once nine images are present, the add
 * tile is no longer counted.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.util.image.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	public ImagePublishAdapter(Context mContext, List<ImageItem> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
	}

	/**
	 * Only swaps the list reference; the grid shows the change once notifyDataSetChanged is
	 * called.
	 */
	public void refreshData( List<ImageItem> mDataList){
		this.mDataList=mDataList;
	}

	@Override
	public int getCount() {
		// One extra slot holds the add tile: 3 images give 4, a null list gives 1, and exactly 9
		// images give 9, with no add tile.
		int size = 1;
		if (mDataList == null) {
			size = 1;
		} else if (mDataList.size() == 9) {
			size = 9;
		} else {
			size = mDataList.size() + 1;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// With nine images, position maps straight to the list. Otherwise the item is taken one
		// index back, and position 0 or any position past the list returns null.
		if (mDataList != null && mDataList.size() == 9) {
			return mDataList.get(position);
		} else if (mDataList != null && position - 1 >= 0
				&& position <= mDataList.size())
			return mDataList.get(position - 1);
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, which is why the
		// ViewHolder lint warning is suppressed.
		View rowView = View.inflate(mContext, R.layout.item_image_publish,
				null);
		ImageView imageIv = (ImageView) rowView
				.findViewById(R.id.item_grid_image);
		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.add_pic);
			imageIv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageIv.setBackgroundResource(R.color.white);
		} else {
			ImageItem item = mDataList.get(position);
			imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDisplayer.getInstance(mContext).displayBmp(imageIv,
					item.thumbnailPath, item.sourcePath);

		}

		return rowView;
	}

	/**
	 * 根据position来判断是否显示添加item
	 */
	private boolean isShowAddItem(int position) {
		// The add tile sits right after the last image: with 3 images, position 3 is the add tile.
		// With 9 images, positions stop at 8, so it never shows.
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}
}
