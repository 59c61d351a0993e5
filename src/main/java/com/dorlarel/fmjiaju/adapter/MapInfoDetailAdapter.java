/*
 * Lists the users of a MapInfoDetailBean in item_map_user rows, one row per element of the workers
 * list. getView reuses the tagged ViewHolder and loads each head image with Glide from a URL built
 * by appending the head path to a fixed server base. It then writes the user's name, phone and
 * post.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.MapInfoDetailBean;

import java.util.List;

/**
 * 	当前订单的配送员列表adapter
 */
public class MapInfoDetailAdapter extends BaseAdapter{

	private List<MapInfoDetailBean.Users> workers;
	private Context mContext;
	
	/**
	 * The list is kept without a null check, so it must be non-null before getCount is called.
	 */
	public MapInfoDetailAdapter(List<MapInfoDetailBean.Users> workers,
			Context mContext) {
		super();
		this.workers = workers;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return workers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflating with the parent and attachToRoot false applies the parent's layout params
			// without adding the view to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_user, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MapInfoDetailBean.Users worker = workers.get(position);
		String url = "https://203.0.113.10:8080/"+worker.head;
		Glide.with(mContext).load(url).error(R.drawable.error_head).into(viewHolder.mUserhead);
		// Appending "" turns a null field into the text "null" instead of throwing.
		viewHolder.tvUserName.setText(worker.name+"");
		viewHolder.tvUserPhone.setText(worker.mobile+"");
		viewHolder.tvUserPost.setText(worker.postName+"");
		return convertView;
	}
	
	private class ViewHolder {
		public ViewHolder(View view) {
			mUserhead = (ImageView) view.findViewById(R.id.map_user_head);
			tvUserName = (TextView) view.findViewById(R.id.map_user_name);
			tvUserPhone = (TextView) view.findViewById(R.id.map_user_phone);
			tvUserPost = (TextView) view.findViewById(R.id.map_user_post);
		}
		ImageView mUserhead;
		TextView tvUserName;
		TextView tvUserPhone;
		TextView tvUserPost;
	}

}
