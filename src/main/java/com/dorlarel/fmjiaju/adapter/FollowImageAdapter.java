/*
 * Feeds a grid of image URLs, one square ImageView per entry. Each image loads through Glide, with
 * one drawable used as both placeholder and error image. The cell size is recomputed from the
 * screen width on every bind, so all cells share one width.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FollowImageAdapter extends BaseAdapter {

	private BaseActivity activity;

	private List<String> list;

	public FollowImageAdapter(BaseActivity activity, List<String> list) {
		super();
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<String>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData(List<String> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String url = list.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = UIUtils.inflate(R.layout.item_follow_img);
			vh.mImage = (ImageView) convertView.findViewById(R.id.img_follow_gv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Takes 152dp off the screen width and splits the rest in three with integer division: on
		// a 1080 px screen at density 3, 152dp is 456 px, giving (1080 - 456) / 3 = 208 px cells.
		int imageWidth = (width - EaseCommonUtils.dp2px(activity, 152.0F)) / 3;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		vh.mImage.setLayoutParams(para);
		// Each entry passes through LockImageUtils.getImageUrl before loading, and centerCrop
		// fills the square cell without distortion.
		String url_add = LockImageUtils.getImageUrl(url);
		Glide.with(activity).load(url_add).centerCrop().placeholder(R.drawable.default_image)
				.error(R.drawable.default_image).into(vh.mImage);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
	}
}
