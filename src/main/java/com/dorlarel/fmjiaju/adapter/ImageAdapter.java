/*
 * Shows a row of images from URL strings, each tile 60 dp square with its caption hidden. Each URL
 * goes through LockImageUtils.getImageUrl, and Glide loads the result, using the default image as
 * both placeholder and error image.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal List view适配器
 */
public class ImageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<String> list;

	public ImageAdapter(BaseActivity activity, List<String> list) {
        this.activity = activity;
        // A null list becomes empty, so the row starts with no tiles.
        this.list=list==null?new ArrayList<String>():list;
	}

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshData(List<String> list){
        this.list=list;
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url=list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = UIUtils.inflate(R.layout.item_horizontal_customer_pick);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.img_horizontal_list_item);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_horizontal_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared item layout includes a caption view that this row does not use.
		holder.mTitle.setVisibility(View.GONE);
		// The size is set in code on every bind, overriding the layout's size. dp2px converts 60
		// dp into pixels for the device's density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(EaseCommonUtils.dp2px(
                activity, 60.0F), EaseCommonUtils.dp2px(activity, 60.0F));
        holder.mImage.setLayoutParams(params);
		Glide.with(activity)
				.load(LockImageUtils.getImageUrl(url))
				.centerCrop()
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image)
	            .into(holder.mImage);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView mTitle;
	}
}
