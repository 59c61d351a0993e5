/*
 * Feeds an expandable list that shows commodity types as groups, with child types under each
 * group, and marks the row whose id matches the selected bean with a selected icon. Group and
 * child rows are inflated once per position and kept in mGroupHashMap and mChildHashMap, so
 * convertView is ignored and each position reuses its own view. Every get*View call rebinds text,
 * arrow and check state onto that cached view. refreshData swaps all three data sources and asks
 * the list to redraw. childList must hold one inner list per group, in the same order as
 * groupList, because counts and arrow visibility read childList.get(groupPosition).
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CommodityTypeBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  商品类型适配器
 */
public class CommodityTypePickAdapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	private List<CommodityTypeBean> groupList;
	private ArrayList<ArrayList<CommodityTypeBean>> childList;
	/**
	 * Currently chosen type; rows compare its id to their bean's id, and a null bean or empty id
	 * leaves every row unmarked.
	 */
	private CommodityTypeBean selectBean;
	
	/**
	 * Field shared across calls: getChildView overwrites it for each row it binds, so it holds
	 * only the holder of the last bound child.
	 */
	private ChildViewHolder holder;
	private LayoutInflater mInflater;
	/**
	 * Layout params taken from the first inflated arrow, given vertical centering and a 15 px left
	 * margin, then set on every later group arrow.
	 */
	private LinearLayout.LayoutParams params;
	
	/**
	 * Group row views keyed by group position, filled on the first getGroupView call for that
	 * position.
	 */
	public HashMap<Integer, View> mGroupHashMap;
	/**
	 * Child row views keyed by groupPosition*100000+childPosition.
	 */
	public HashMap<Integer, View> mChildHashMap;
	
	
	public CommodityTypePickAdapter(List<CommodityTypeBean> group, ArrayList<ArrayList<CommodityTypeBean>> child,  CommodityTypeBean selectBean, Context context){
		
		this.groupList = group;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.selectBean = selectBean;
		this.childList = child;
		
		mChildHashMap = new HashMap<Integer, View>();
		mGroupHashMap = new HashMap<Integer, View>();
	}

	
	public int getGroupCount() {
		return groupList.size();
	}

	
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	/**
	 * Only the child position is returned, so children at the same index in different groups get
	 * the same id.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	public boolean hasStableIds() {
		return true;
	}
	
	
	/**
	 * Replaces the data but keeps the cached row views; they are rebound with the new beans on the
	 * next draw, because binding runs on every view request.
	 */
	public void refreshData(List<CommodityTypeBean> group, ArrayList<ArrayList<CommodityTypeBean>> child,  CommodityTypeBean selectBean){
		this.groupList = group;
		this.selectBean = selectBean;
		this.childList = child;
		notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ParentViewHolder holder;
		View view;
		if(mGroupHashMap.get(groupPosition) == null){
			holder = new ParentViewHolder();

			view = mInflater.inflate(R.layout.view_contact_group, null);
			holder.llParent = (LinearLayout) view.findViewById(R.id.contact_ll_parent);
			holder.tvParent = (TextView) view.findViewById(R.id.contact_tv_parent);
			holder.ivIndicate = (ImageView) view.findViewById(R.id.contact_iv_indicate);
			holder.ivCheck = (ImageView) view.findViewById(R.id.contact_iv_select);
			// Keeps the layout's original check background in the tag, so an unselected row can
			// get it back after it was once shown as selected.
			holder.ivCheck.setTag(holder.ivCheck.getBackground());
			
			if (params == null) {
				params = (LinearLayout.LayoutParams) holder.ivIndicate.getLayoutParams();
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = 15;
			}
			holder.ivIndicate.setLayoutParams(params);
			mGroupHashMap.put(groupPosition, view);
			view.setTag(holder);
		}else{
			view = mGroupHashMap.get(groupPosition);
			holder = (ParentViewHolder) view.getTag();
		}

		// Groups without children hide the arrow with INVISIBLE, which keeps its space so the
		// titles stay aligned.
		if (childList.get(groupPosition).size() > 0) {
			holder.ivIndicate.setVisibility(View.VISIBLE);
			if (!isExpanded) {
				holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
			}else {
				holder.ivIndicate.setBackgroundResource(R.drawable.extend);
			}
		}else {
			holder.ivIndicate.setVisibility(View.INVISIBLE);
		}


		holder.llParent.setBackgroundResource(R.drawable.listview_bg_selector);
		
		CommodityTypeBean groupBean = groupList.get(groupPosition);
		holder.tvParent.setText(groupBean.name);
		
		holder.ivCheck.setVisibility(View.VISIBLE);
		
		// Selection goes by id: with selectBean.id "12", only the group whose id is "12" shows the
		// selected drawable, and all others restore the saved background.
		if( selectBean!=null &&  !TextUtils.isEmpty(selectBean.id) 
				&&  selectBean.id.equals(groupBean.id)){
				holder.ivCheck.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.selected));
		}else{
				holder.ivCheck.setBackgroundDrawable((Drawable) holder.ivCheck.getTag());
		}
		
		
		return view;
	}

	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		final CommodityTypeBean childBean = childList.get(groupPosition).get(childPosition);
		View view;
		
		// The key packs both positions: group 2, child 5 gives 200005. Keys stay distinct while
		// childPosition is below 100000.
		if(mChildHashMap.get(groupPosition*100000+childPosition) ==null ){
			
			holder = new ChildViewHolder();
			view = mInflater.inflate(R.layout.item_add_xlistview, null);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_head_add);
			holder.name = (TextView) view.findViewById(R.id.tv_name_add);
			holder.enterTime = (TextView) view.findViewById(R.id.tv_entertime_add);
			holder.type = (TextView) view.findViewById(R.id.tv_type_add);
			holder.checkBox = (ImageView) view.findViewById(R.id.iv_img_add);
			// Stores the original check image so it can be restored when this row is not the
			// selected one.
			holder.checkBox.setTag(holder.checkBox.getDrawable());
			holder.llCustomer = (LinearLayout) view.findViewById(R.id.ll_customer_area_add);
			holder.topLine=(View)view.findViewById(R.id.contact_pic_top);
			mChildHashMap.put(groupPosition*100000+childPosition, view);
			view.setTag(holder);
		}else{
			view = mChildHashMap.get(groupPosition*100000+childPosition);
			holder = (ChildViewHolder) view.getTag();
		}
		
		holder.llCustomer.setBackgroundResource(R.drawable.listview_bg_selector);
		// Head image, entry time and type label are hidden, so a child row shows only a name and a
		// check mark.
		holder.headImage.setVisibility(View.GONE);
		// Only the first child of each group shows the top divider line.
		if(childPosition==0)
		{
			holder.topLine.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.topLine.setVisibility(View.GONE);
		}
		holder.name.setText(childBean.name);
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.enterTime.setVisibility(View.GONE);
		holder.type.setVisibility(View.GONE);
		
		if( selectBean!=null &&  !TextUtils.isEmpty(selectBean.id) 
				&&  selectBean.id.equals(childBean.id)){
				holder.checkBox.setImageResource(R.drawable.selected);
		}else{
				holder.checkBox.setImageDrawable((Drawable) holder.checkBox.getTag());
		}
		
		return view;
	}

	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	public class ParentViewHolder {
		LinearLayout llParent;
		TextView tvParent;
		ImageView ivIndicate;
		public ImageView ivCheck;
	}

	
	public class ChildViewHolder {
		ImageView headImage;
		TextView  name;
		TextView enterTime;
		public TextView type;
		LinearLayout llChild;
		public ImageView checkBox;
		public LinearLayout llCustomer;
		View topLine;
	}
	
	
}
