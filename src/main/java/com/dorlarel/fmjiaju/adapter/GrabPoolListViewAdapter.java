/*
 * Binds grab-pool entries to list rows. Each row shows the poster's head image and name, an
 * optional location and distance, how long ago the entry was created, and whether it belongs to
 * the public pool or the store's own pool. Rows are recycled through ViewHolder, so getView resets
 * each varying view on every call. A grab button, shown according to the app-wide post type, opens
 * a GrabOrderPopupWindow for that row's bean and passes it the listener from setOnGetDataListener,
 * so that listener should be set before rows are tapped.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseDateUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GrabPoolBean;
import com.dorlarel.fmjiaju.dialog.GrabOrderPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GrabPoolListViewAdapter extends BaseAdapter {
	private List<GrabPoolBean> list;
	private BaseActivity activity;
	/**
	 * Handed to each popup when it is created, so replacing it affects only popups opened
	 * afterwards.
	 */
	public OnGetDataListener listener_data;
	protected GrabOrderPopupWindow dialog;
	protected GrabOrderPopupWindow pupupwindow;
	public GrabPoolListViewAdapter(BaseActivity activity,
			 List<GrabPoolBean> list) {
		// A null list becomes an empty one, so getCount starts at 0.
		this.list=list==null?new ArrayList<GrabPoolBean>():list;
		this.activity = activity;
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

	public void refreshData(List<GrabPoolBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		 GrabPoolBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_grab_pool_xlistview);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		if(bean.user!=null){
			BitmapHelp.setRectCacheHeadImage(activity, bean.user.openHead,
					holder.headImage);
			holder.name.setText(bean.user.openName);
			// The location row is hidden when the user has no address text or the distance label
			// is exactly "0". For example, distanceName "1.2km" with an address shows "距离门店1.2km".
			if(TextUtils.isEmpty(bean.user.latlngAddress)||"0".equals(bean.distanceName)){
				holder.llPosition.setVisibility(View.GONE);
			}else{
				holder.llPosition.setVisibility(View.VISIBLE);
				holder.position.setText(bean.user.latlngAddress);
				holder.distance.setText("距离门店"+bean.distanceName);
			}
		}
		holder.joinTime.setText(EaseDateUtils.getDistanceTime(bean.createDate));
		// A null or empty storeId marks the public pool with a pink badge; any store id marks this
		// store's pool with a green badge.
		if(TextUtils.isEmpty(bean.storeId)){
			holder.type.setText("公共抢单池");
			holder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_pink));
		}else{
			holder.type.setText("本店抢单池");
			holder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_green));
		}
		holder.source.setVisibility(View.GONE);
		holder.grab.setImageResource(R.drawable.grab_image_selector);
		// Post type 1 hides the grab button and types 2 and 3 show it. Any other number leaves
		// whatever visibility the recycled view already had.
		switch(Integer.parseInt(MyApp.getPostType())){
	  	case 1:
	  		holder.grab.setVisibility(View.GONE);
	  		break;
	  	case 2:
	  	case 3:
	  		holder.grab.setVisibility(View.VISIBLE);
	  		break;
	 	}
		// A fresh listener is set on every bind, so a click uses the position the view is bound to
		// now, not the one it was first created for.
		holder.grab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pupupwindow = new GrabOrderPopupWindow(activity, list.get(position),listener_data);
				// The popup is anchored to a view looked up in the hosting activity, not in this
				// row.
				pupupwindow.showPopupWindow(activity.findViewById(R.id.ll_area_grab_pool));
			}
		});
		// Only the final row swaps the inset divider for a full-width one. With 5 entries,
		// position 4 gets the full divider.
		if(position==list.size()-1){
			holder.divide.setVisibility(View.GONE);
			holder.divideFull.setVisibility(View.VISIBLE);
		}else{
			holder.divide.setVisibility(View.VISIBLE);
			holder.divideFull.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setOnGetDataListener(OnGetDataListener listener) {
		this.listener_data = listener;
	}

	public static interface OnGetDataListener {
		void onGetDataClick();
	}

	class ViewHolder {
		public ImageView headImage;
		public TextView name;
		public TextView joinTime;
		public ImageView source;
		public TextView distance;
		public TextView type;
		public ImageView grab;
		public View divide;
		public View divideFull;
		public TextView position;
		public LinearLayout llPosition;
		
		ViewHolder(View convertView) {
			headImage = (ImageView)convertView.findViewById(R.id.iv_head_grab_pool);
			name = (TextView)convertView.findViewById(R.id.tv_name_grab_pool);
			joinTime = (TextView)convertView.findViewById(R.id.tv_jointime_grab_pool);
			source = (ImageView)convertView.findViewById(R.id.iv_source_grab_pool);
			distance = (TextView)convertView.findViewById(R.id.tv_distance_grab_pool);
			type = (TextView)convertView.findViewById(R.id.tv_type_grab_pool);
			grab = (ImageView)convertView.findViewById(R.id.iv_grab_grab_pool);
			divide = convertView.findViewById(R.id.grab_divider);
			divideFull = convertView.findViewById(R.id.grab_divider_full);
			position = (TextView)convertView.findViewById(R.id.tv_position_grab_pool);
			llPosition = (LinearLayout)convertView.findViewById(R.id.ll_jointime_position_grab_pool);

		}
	}
}
