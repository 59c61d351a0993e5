/*
 * Shows customers as rows with an avatar and a name. The name column prefers name and falls back
 * to openName when name is empty. Views are recycled through a tagged holder, and Glide loads
 * openHead with an error image.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CustomerBean;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

	private List<CustomerBean> allCustom;
	private Context context;
	private LayoutInflater mInflater;

	public CustomAdapter(Context context, List<CustomerBean> customs) {
	
		// The list is stored as given and must not be null, since getCount calls size on it.
		allCustom = customs;
		this.context = context;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return allCustom.size();
	}

	@Override
	public Object getItem(int position) {
		return allCustom.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_custom_share, null);
			viewHolder = new ViewHolder();
			viewHolder.customHead = (ImageView) convertView.findViewById(R.id.custom_head);// 客户头像
			viewHolder.customName = (TextView) convertView.findViewById(R.id.custom_name);// 客户名称
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CustomerBean customer = allCustom.get(position);
		// The order here is the reverse of the picker, where openName is preferred over name.
		if (TextUtils.isEmpty(customer.name)) {
			viewHolder.customName.setText(customer.openName);
		} else {
			viewHolder.customName.setText(customer.name);
		}
		Glide.with(context).load(customer.openHead).error(R.drawable.individual_head_rect).into(viewHolder.customHead);// 加载头像

		return convertView;
	}

	private class ViewHolder {
		private ImageView customHead;
		private TextView customName;
	}

	/**
	 * Callback taking a customer and a message text. Nothing in this adapter calls it.
	 */
	public interface SendMessage {
		void onSend(CustomerBean customer, String message);
	}

}
