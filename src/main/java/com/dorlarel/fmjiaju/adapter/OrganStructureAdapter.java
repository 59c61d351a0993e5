/*
 * Binds colleagues to rows of item_colleage_list: head image, name, and a description that prefers
 * the store name over the department name. Each row sets the visibility of its section header,
 * arrow and separator lines. The top separator is hidden on the first row and a full-width line is
 * shown only under the last row, so the list reads as one block. refreshData replaces the list and
 * redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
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
 * 组织架构 adapter
 */

public class OrganStructureAdapter extends BaseAdapter {
	
	private List<ColleagueUsersBean> colleageList;
	private BaseActivity activity;

	public OrganStructureAdapter(BaseActivity activity, List<ColleagueUsersBean> list) {
		// A null list becomes an empty one, so getCount returns 0.
		this.colleageList = list == null ? new ArrayList<ColleagueUsersBean>() : list;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return colleageList.size();
	}

	@Override
	public ColleagueUsersBean getItem(int position) {
		return colleageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ColleagueUsersBean colleagusdBean = colleageList.get(position);
		ViewHolder vh;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_colleage_list);
			vh = new ViewHolder();
			vh.header = (TextView) convertView.findViewById(R.id.header_item_colleage);
			vh.line = convertView.findViewById(R.id.line_item_colleage);
			vh.headImage = (ImageView) convertView.findViewById(R.id.iv_head_item_colleage);
			vh.name = (TextView) convertView.findViewById(R.id.tv_name_item_colleage);
			vh.des = (TextView) convertView.findViewById(R.id.tv_des_item_colleage);
			vh.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_item_colleage);
			vh.linewhole = convertView.findViewById(R.id.line_whole_item_colleage);
			// 给整个条目设置tag
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		BitmapHelp.setRectHeadImage(activity, colleagusdBean.head, vh.headImage);
		vh.name.setText(colleagusdBean.name);
		// An empty or null belongStoreName falls back to upDeptName.
		if (!TextUtils.isEmpty(colleagusdBean.belongStoreName)) {
			vh.des.setText(colleagusdBean.belongStoreName);
		} else {
			vh.des.setText(colleagusdBean.upDeptName);
		}
		
		// The section header is always hidden here; the line set visible next is then overridden
		// for the first row below.
		vh.header.setVisibility(View.GONE);
		vh.line.setVisibility(View.VISIBLE);
		// 以y开头的账号不显示箭头
		if (!colleagusdBean.ringUserName.startsWith("y")) {
			vh.arrow.setVisibility(View.VISIBLE);
		} else {
			vh.arrow.setVisibility(View.INVISIBLE);
		}
		//设置分割线
		if(position==0){
			vh.line.setVisibility(View.GONE);
		}else{
			vh.line.setVisibility(View.VISIBLE);
		}
		// Only the last row shows the full-width line; with 5 colleagues that is position 4.
		if(position==colleageList.size()-1){
			vh.linewhole.setVisibility(View.VISIBLE);
		}else{
			vh.linewhole.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Keeps the given list without a null check, and notifyDataSetChanged rebinds the visible
	 * rows.
	 */
	public void refreshData(List<ColleagueUsersBean> list) {
		this.colleageList = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		public TextView header,name,des;
		public View line;
		public ImageView headImage,arrow;
		public View linewhole;
	}
}
