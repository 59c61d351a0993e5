/*
 * Shows order products in an expandable list. Each FmOrderProductBean is a group header showing
 * its key. The OmsOrderProductBean list at the same index in the child list supplies that group's
 * rows. The two lists are parallel, so child lookups index childList by group position and then by
 * child position. refreshData swaps both references at once and asks the list to redraw. Row views
 * are recycled through holders stored as view tags, so every bind sets each visibility explicitly
 * rather than relying on a freshly inflated layout.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmOrderProductBean;
import com.dorlarel.fmjiaju.bean.OmsOrderProductBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FmOrderorderElvAdapter extends BaseExpandableListAdapter {
	/**
	 * Group headers. Its size is the group count, so childList must hold at least this many
	 * entries or getChildrenCount and getChildView index past its end.
	 */
	private List<FmOrderProductBean> groupList;
	private List<ArrayList<OmsOrderProductBean>> childList;
	private BaseActivity activity;
	private HashMap<Integer, View> hashMap;
	private LayoutInflater mInflater;

	/**
	 * Stores the given lists by reference, so changes the caller later makes to those same list
	 * objects show up after the next notifyDataSetChanged.
	 */
	public FmOrderorderElvAdapter(List<FmOrderProductBean> group, List<ArrayList<OmsOrderProductBean>> child,
			BaseActivity activity) {
		super();
		this.groupList = group;
		this.childList = child;
		this.mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.hashMap = new HashMap<Integer, View>();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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

	/**
	 * Ids are the positions themselves: group 2 has id 2, and child 0 has id 0 in every group.
	 */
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
	 * Both lists must be replaced together and stay in step; three groups with only two child
	 * lists makes the third group fail when it is expanded.
	 */
	public void refreshData(List<FmOrderProductBean> group, List<ArrayList<OmsOrderProductBean>> child) {
		this.groupList = group;
		this.childList = child;
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ParentViewHolder ph = null;
		if (convertView == null) {
			ph = new ParentViewHolder();
			// Inflating without a parent drops the layout params of the XML root, which is why
			// InflateParams is suppressed; the holder caches the view lookups so recycled views
			// skip findViewById.
			convertView = mInflater.inflate(R.layout.view_store_group, null);
			ph.llParent = (LinearLayout) convertView.findViewById(R.id.ll_area_store_group);
			ph.tvParent = (TextView) convertView.findViewById(R.id.tv_parent_store_group);
			ph.ivIndicate = (ImageView) convertView.findViewById(R.id.iv_indicate_store_group);
			convertView.setTag(ph);
		} else {
			ph = (ParentViewHolder) convertView.getTag();
		}
		// The indicator is hidden on every bind, so groups show no expand arrow whatever
		// isExpanded says.
		ph.ivIndicate.setVisibility(View.GONE);
		ph.llParent.setBackgroundColor(UIUtils.getColor(R.color.app_background));
		FmOrderProductBean group = groupList.get(groupPosition);
		ph.tvParent.setText(group.key);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.item_charge_list, null);
			holder.mTv_firsttitle = (TextView) convertView.findViewById(R.id.tv_firsttitle_item_chargelist);
			holder.mTv_firstdes = (TextView) convertView.findViewById(R.id.tv_firstdes_item_chargelist);
			holder.mTv_firstright = (TextView) convertView.findViewById(R.id.tv_firstright_item_chargelist);
			holder.mTv_secondtitle = (TextView) convertView.findViewById(R.id.tv_secondtitle_item_chargelist);
			holder.mTv_seconddes = (TextView) convertView.findViewById(R.id.tv_seconddes_item_chargelist);
			holder.mTv_secondright = (TextView) convertView.findViewById(R.id.tv_secondright_item_chargelist);
			holder.mTv_thirdtitle = (TextView) convertView.findViewById(R.id.tv_thirdtitle_item_chargelist);
			holder.mTv_thirddes = (TextView) convertView.findViewById(R.id.tv_thirddes_item_chargelist);
			holder.mTv_thirdright = (TextView) convertView.findViewById(R.id.tv_thirdright_item_chargelist);
			holder.mLine_bottom = convertView.findViewById(R.id.line_bottom_item_chargelist);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		OmsOrderProductBean childBean = childList.get(groupPosition).get(childPosition);
		holder.mTv_firsttitle.setText(childBean.name + "/" + childBean.code);
		// INVISIBLE rather than GONE keeps the empty description's space in the layout.
		holder.mTv_firstdes.setVisibility(View.INVISIBLE);
		String seriesDes = "";
		// series 0 selects the first label and any other value selects the second; the label is
		// joined directly to material with no separator.
		if (childBean.series == 0) {
			seriesDes = "国产";
		} else {
			seriesDes = "进口";
		}
		holder.mTv_firstright.setText(seriesDes + childBean.material);
		holder.mTv_secondtitle.setText("商品单价:");
		// The unit price line only joins the two values with an asterisk as text, so 120 and 0.8
		// show as 120*0.8; no multiplication happens here, and the discounted amount on the third
		// row comes straight from productPrice.
		holder.mTv_seconddes.setText(childBean.coefficientPrice + "*" + childBean.discount);
		holder.mTv_secondright.setText("数量：" + childBean.num + "个");
		holder.mTv_thirdtitle.setText("折后金额：");
		holder.mTv_thirddes.setText(childBean.productPrice);
		// thirdright is GONE on every bind, so the third row never has right-hand text.
		holder.mTv_thirdright.setVisibility(View.GONE);
		// the last child of a group has no bottom divider
		if (childPosition == childList.get(groupPosition).size() - 1) {
			holder.mLine_bottom.setVisibility(View.GONE);
		} else {
			// This branch matters because a recycled view may last have been a group's final child
			// with its divider hidden.
			holder.mLine_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header's views on the recycled view's tag.
	 */
	public class ParentViewHolder {
		LinearLayout llParent;
		TextView tvParent;
		ImageView ivIndicate;
	}

	private class ChildViewHolder {
		public TextView mTv_firsttitle;
		public TextView mTv_firstdes;
		public TextView mTv_firstright;
		public TextView mTv_secondtitle;
		public TextView mTv_seconddes;
		public TextView mTv_secondright;
		public TextView mTv_thirdtitle;
		public TextView mTv_thirddes;
		public TextView mTv_thirdright;
		public View mLine_bottom;
	}
}
