/*
 * Lists colleagues with their head image and name, and shows a check image on the one matching the
 * selected colleague. The adapter holds the selection, and refreshData replaces it together with
 * the list, then redraws every row.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * API level 16 is targeted because getView calls View.setBackground, which was added in that
 * level.
 */
@TargetApi(16) public class GuideListAdapter extends BaseAdapter {
	private List<ColleagueUsersBean> list;
	private BaseActivity activity;
	private ColleagueUsersBean selectColl;
	protected Dialog dialog_delete;
	public GuideListAdapter(BaseActivity activity,
			List<ColleagueUsersBean> list,ColleagueUsersBean select) {
		this.list = list == null ? new ArrayList<ColleagueUsersBean>() : list;
		this.activity = activity;
		this.selectColl=select;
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

	public void refreshData(List<ColleagueUsersBean> list,ColleagueUsersBean select) {
		this.list = list;
		this.selectColl=select;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ColleagueUsersBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_service_group);
			holder=new ViewHolder();
			holder.headImage=(ImageView)convertView.findViewById(R.id.iv_head_item_sergroup);
			holder.name=(TextView)convertView.findViewById(R.id.tv_name_item_sergroup);
			holder.checkImg=(ImageView)convertView.findViewById(R.id.iv_check_item_sergroup);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		BitmapHelp.setRectCacheHeadImage(activity, bean.head,
				holder.headImage);
		holder.name.setText(bean.name);
		// Matching is by id, so a different object with the same id still counts as selected. With
		// no selection, every check is hidden. bean.id must be non-null for the equals call.
		if (selectColl != null && bean.id.equals(selectColl.id)) {
			holder.checkImg.setVisibility(View.VISIBLE);
			holder.checkImg.setBackground(UIUtils.getDrawable(R.drawable.yes));
		} else {
			// The check is hidden explicitly so a recycled row that was checked before does not
			// keep its mark.
			holder.checkImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		public ImageView headImage;
		public TextView name;
		public ImageView checkImg;
	}
}
