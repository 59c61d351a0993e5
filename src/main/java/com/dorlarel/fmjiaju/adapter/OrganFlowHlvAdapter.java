/*
 * Shows colleague names in a chain of linked items, where every item except the last shows an
 * arrow after it in red_57. The last item is grey with no arrow. refreshData swaps the list and
 * redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganFlowHlvAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	private List<ColleagueUsersBean> list;
	
	public OrganFlowHlvAdapter(BaseActivity activity,List<ColleagueUsersBean> list) {
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0.
		this.list = list == null ? new ArrayList<ColleagueUsersBean>() : list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Stores the new list without a null check before asking the view to rebind.
	 */
	public void refreshData(List<ColleagueUsersBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder vh;
		ColleagueUsersBean colleagusdBean = list.get(position);
		
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = UIUtils.inflate(R.layout.item_organ_flow);
			vh.mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_organ_flow);
			vh.mIv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_item_organ_flow);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.mTv_title.setText(colleagusdBean.name);
		
		// A single item is treated like the last one; with 3 items, positions 0 and 1 get an arrow
		// and red text, and position 2 is grey with the arrow INVISIBLE, so it keeps its width.
		if (list.size() == 1) {
			vh.mIv_arrow.setVisibility(View.INVISIBLE);
			vh.mTv_title.setTextColor(UIUtils.getColor(R.color.gray));
		} else if (position == list.size() -1) {
			vh.mIv_arrow.setVisibility(View.INVISIBLE);
			vh.mTv_title.setTextColor(UIUtils.getColor(R.color.gray));
		} else {
			vh.mIv_arrow.setVisibility(View.VISIBLE);
			vh.mTv_title.setTextColor(UIUtils.getColor(R.color.red_57));
		}
		return convertView;
	}
	
	public class ViewHolder{
		public TextView mTv_title;
		public ImageView mIv_arrow;
	}
	
}
