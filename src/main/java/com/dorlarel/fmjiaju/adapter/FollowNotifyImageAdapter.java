/*
 * Supplies square thumbnails for a grid of follow-up image paths. getView sets each ImageView's
 * size from the screen width: (screen width − 98dp) / 3 on both sides. It then loads the converted
 * URL with Glide, center-cropped, using default_image while loading and on error. For example, a
 * 1080px screen where 98dp converts to 294px gives (1080 − 294) / 3 = 262px squares.
 */
package com.dorlarel.fmjiaju.adapter;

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

/**
 * 跟进图片Adapter
 */
public class FollowNotifyImageAdapter extends BaseAdapter {

	private List<String> list;
	private BaseActivity activity;

	public FollowNotifyImageAdapter(BaseActivity activity, List<String> list) {
		this.activity = activity;
		this.list = list == null ? new ArrayList<String>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the path string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Stores the given reference and redraws. A null argument is not replaced here as it is in the
	 * constructor.
	 */
	public void refreshData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Holds a path, which LockImageUtils.getImageUrl turns into a loadable URL below.
        String url = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = UIUtils.inflate(R.layout.item_follow_img);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_follow_gv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Recomputed on every bind, so the size follows the current display width.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = (width - EaseCommonUtils.dp2px(activity, 98))/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageWidth);
        holder.mImage.setLayoutParams(params);
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(holder.mImage);

		return convertView;
	}


	/**
	 * Holds the single ImageView of an item_follow_img row.
	 */
	private static class ViewHolder {
		private ImageView mImage;
	}

}
