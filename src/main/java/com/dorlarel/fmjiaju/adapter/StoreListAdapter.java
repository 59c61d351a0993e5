/*
 * Feeds an expandable list whose groups are store divisions and whose children are the stores in
 * each division. groupList and childList are parallel: the child list at index i belongs to group
 * i, and every child lookup goes through that pairing. Group rows show only the division name,
 * with the indicator hidden. Child rows show the store name with a right arrow and a divider that
 * is dropped under the last store. refreshData replaces both lists and the selected store together
 * and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(16)
public class StoreListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<StoreDivisionBean> groupList;
	/**
	 * Must hold one inner list per entry of groupList, in the same order; getChildrenCount,
	 * getChild and getChildView index it by group position.
	 */
	private List<ArrayList<ColleagueStoresBean>> childList;
	private ColleagueStoresBean selectStore;
	private HashMap<Integer, View> hashMap;
	private BaseActivity activity;

	public StoreListAdapter(List<StoreDivisionBean> group, List<ArrayList<ColleagueStoresBean>> child, ColleagueStoresBean selectStore, BaseActivity activity) {
		this.groupList = group;
		this.childList = child;
		mInflater = LayoutInflater.from(activity);
		this.selectStore = selectStore;
		this.activity = activity;
		hashMap = new HashMap<Integer, View>();

	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty inner list gives a group with no children.
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Pass both lists built together, since the group and child lists are read by the same index.
	 */
	public void refreshData(List<StoreDivisionBean> group, List<ArrayList<ColleagueStoresBean>> child, ColleagueStoresBean selectStore) {
		this.groupList = group;
		this.childList = child;
		this.selectStore = selectStore;
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ParentViewHolder holder = null;
		// Inflates the group layout once per view and caches its three views in the tag; later
		// calls reuse the holder.
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = mInflater.inflate(R.layout.view_store_group, null);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_area_store_group);
			holder.tvParent = (TextView) convertView.findViewById(R.id.tv_parent_store_group);
			holder.ivIndicate = (ImageView) convertView.findViewById(R.id.iv_indicate_store_group);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		// The indicator visibility and the background are reset on every call, so a recycled group
		// view shows the same look whatever it held before.
		holder.ivIndicate.setVisibility(View.GONE);
		holder.llParent.setBackgroundColor(UIUtils.getColor(R.color.app_background));
		StoreDivisionBean bean = groupList.get(groupPosition);

		holder.tvParent.setText(bean.name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// Same holder pattern as the group view; the lookups for head image, type, delete and the
		// customer area run only when a row is first inflated.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.item_add_xlistview, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_add);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_add);
			holder.enterTime = (TextView) convertView.findViewById(R.id.tv_entertime_add);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type_add);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_img_add);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete_add);
			holder.llCustomer = (LinearLayout) convertView.findViewById(R.id.ll_customer_area_add);
			holder.partline = convertView.findViewById(R.id.line_part_add);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Background, head image, enter time and arrow are set on every bind, so recycled child
		// rows look the same whatever they showed before.
		holder.llCustomer.setBackgroundResource(R.drawable.listview_bg_selector);
		final ColleagueStoresBean bean = childList.get(groupPosition).get(childPosition);
		holder.headImage.setVisibility(View.GONE);
		holder.name.setText(bean.name);
		holder.enterTime.setVisibility(View.GONE);
		holder.img.setVisibility(View.VISIBLE);
		holder.img.setImageResource(R.drawable.arrow_right);
		// Hides the divider under the last store of a group; with three stores, child 2 equals 3 -
		// 1 and gets no line, while children 0 and 1 keep it.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.partline.setVisibility(View.GONE);
		} else {
			holder.partline.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Views of a group row, stored in its tag.
	 */
	public class ParentViewHolder {
		LinearLayout llParent;
		TextView tvParent;
		ImageView ivIndicate;
	}

	/**
	 * Views of a store row, stored in its tag.
	 */
	private class ChildViewHolder {
		ImageView headImage;
		TextView name;
		TextView enterTime;
		public TextView type;
		public ImageView img;
		public TextView delete;
		LinearLayout llChild;
		public LinearLayout llCustomer;
		View partline;
	}

}
