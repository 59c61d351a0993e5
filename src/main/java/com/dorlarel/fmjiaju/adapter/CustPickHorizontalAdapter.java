/*
 * Lists customers as avatar-only items. getView loads each customer's openHead into the image
 * through Glide, with a placeholder and an error image, and hides the title on every bind.
 * refreshData replaces the backing list and notifies the view.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CustPickHorizontalAdapter extends BaseAdapter {
	

	private BaseActivity activity;
	private List<CustomerBean> list;

	public CustPickHorizontalAdapter(BaseActivity activity,
			List<CustomerBean> list) {
		this.activity = activity;
		// Turning null into an empty list keeps getCount and getView working.
		this.list = list == null ? new ArrayList<CustomerBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the customer. Callers needing the bean must
		// index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshData(List<CustomerBean> list) {
		// Like the constructor, a null list becomes an empty one so that getCount works.
		this.list = list == null ? new ArrayList<CustomerBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerBean bean = list.get(position);
		ViewHolder holder = null;
		// The recycled convertView is reused through its tagged holder; a new row is inflated only
		// when none is passed.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = UIUtils.inflate(R.layout.item_horizontal_customer_pick);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_horizontal_list_item);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_horizontal_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTitle.setVisibility(View.GONE);
		Glide.with(activity).load(bean.openHead).placeholder(R.drawable.individual_head_rect)
		.error(R.drawable.individual_head_rect).into(holder.mImage);

		return convertView;
	}

	private static class ViewHolder {
		private TextView mTitle;
		private ImageView mImage;
	}
}
