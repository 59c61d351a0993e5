/*
 * Backs an expandable customer picker. Groups come from the group list, and each group's customers
 * come from the child list at the same index. Group and child rows are inflated once per position
 * and cached in two hash maps, so every later call returns that same view object. Ticking a child
 * checkbox updates three selection lists, reports the customer to listener_data and then
 * invalidates the list. The group name and group checkbox only forward the group index to their
 * listeners. Customers whose userId is in allreadyExistUserIds are shaded and their checkbox is
 * disabled.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择客户适配器(可展开列表)
 *
 */
public class CustPickExpandlableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Child row cache keyed by groupPosition * 100000 + childPosition. mGroupHashMap below is
	 * keyed by the plain group position.
	 */
	public HashMap<Integer, View> mChildHashMap;
	public HashMap<Integer, View> mGroupHashMap;
	private List<String> allreadyExistUserIds;  //已经存在与群组里面的
	/**
	 * The child checkbox listener adds to or removes from these three lists together. Removal is
	 * by value, so it takes out the first equal entry.
	 */
	private List<String> customerHXIds; // 所有选中人
	private List<String> customerOpenNames; // 所有选中人
	private List<CustomerBean> selectCustomers; // 所有选中人
	private List<CustomerGroupBean> groupList;
	private List<ArrayList<CustomerBean>> allCustom;
	/**
	 * Holds one flag per child list. getGroupView sets a flag to true when every customer of that
	 * group is already in allreadyExistUserIds.
	 */
	private List<Boolean> groupFlag;
	/**
	 * getChildView reassigns this on every call. The checkbox listener works from its captured
	 * user, not from this field.
	 */
	private ChildViewHolder holder;
	private LinearLayout.LayoutParams params;

	private BaseActivity mContext;


	/**
	 * The group checkbox sets this to true on ACTION_DOWN, so setChecked calls made before any
	 * touch do not reach groupCheckBoxClickListener. This class only ever sets it to true; it is
	 * public so callers can clear it.
	 */
	public Boolean TouchFlag = false;

	/**
	 * 选择客户
	 *
	 * @param activity
	 * @param group
	 * @param child
	 * @param allreadyExistUserIds
	 */
	@SuppressLint("UseSparseArrays")
	public CustPickExpandlableAdapter(BaseActivity activity, List<CustomerGroupBean> group, List<ArrayList<CustomerBean>> child, List<String> allreadyExistUserIds) {
		this.groupList = group;
		this.mInflater = LayoutInflater.from(activity);
		mContext = activity;
		this.allreadyExistUserIds = allreadyExistUserIds;
		this.allCustom = child;
		customerHXIds = new ArrayList<String>();
		customerOpenNames = new ArrayList<String>();
		selectCustomers = new ArrayList<CustomerBean>();
		mChildHashMap = new HashMap<Integer, View>();
		mGroupHashMap = new HashMap<Integer, View>();
		// groupFlag is sized from the child lists, but getGroupView indexes it by group position.
		// The group list and the child list therefore need the same length.
		initFlag();
	}

	private void initFlag() {
		groupFlag = new ArrayList<Boolean>();
		for (int i = 0; i < allCustom.size(); i++) {
			groupFlag.add(false);
		}

	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return allCustom.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allCustom.get(groupPosition).get(childPosition);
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
		// Ids are plain positions, so they stay stable only while the lists are not reordered.
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

		ParentViewHolder holder;
		// A cached view is returned for the position and the passed-in convertView is ignored.
		// Listeners and state below are still rebound on every call.
		if (mGroupHashMap.get(groupPosition) == null) {
			holder = new ParentViewHolder();
			convertView = mInflater.inflate(R.layout.view_cust_pick_group, null);

			holder.llParent = (LinearLayout) convertView.findViewById(R.id.cust_pick_ll_parent);
			holder.llNameArea = (LinearLayout) convertView.findViewById(R.id.ll_name_area_cust_pick);
			holder.tvParent = (CheckBox) convertView.findViewById(R.id.cust_pick_tv_parent);
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cust_pick_cb_check);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.cust_pick_tv_selected);
			holder.ivIndicate = (ImageView) convertView.findViewById(R.id.cust_pick_iv_indicate);
			// The layout params of the first inflated indicator are shared by all group rows. The
			// 15 is a margin in pixels.
			if (params == null) {
				params = (LinearLayout.LayoutParams) holder.ivIndicate.getLayoutParams();
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = 15;
			}
			holder.ivIndicate.setLayoutParams(params);
			mGroupHashMap.put(groupPosition, convertView);
			convertView.setTag(holder);
		} else {
			convertView = mGroupHashMap.get(groupPosition);
			holder = (ParentViewHolder) convertView.getTag();
		}
		if (!isExpanded)
			holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
		else
			holder.ivIndicate.setBackgroundResource(R.drawable.extend);

		String title = groupList.get(groupPosition).groupname;
		holder.tvParent.setText(title);

		// The listener is replaced on each bind, so it always reports this row's groupPosition.
		holder.tvParent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				groupNameClickListener.onGroupNameClick(groupPosition, isChecked);
			}
		});

		List<CustomerBean> custList = allCustom.get(groupPosition);
		// The flag stays true while each customer is found among the existing ids, and the first
		// miss sets it false and stops the loop. For example, ids {a,b} give true for group [a,b]
		// and false for [a,c,b]. An empty group, or an empty existing-id list, leaves the flag as
		// it was (initially false).
		if (allreadyExistUserIds != null && allreadyExistUserIds.size() > 0) {
			for (CustomerBean bean : custList) {
				if (allreadyExistUserIds.contains(bean.userId)) {
					groupFlag.set(groupPosition, true);
				} else {
					groupFlag.set(groupPosition, false);
					break;
				}
			}
		}

		if (groupFlag.get(groupPosition)) {
			holder.llParent.setBackgroundColor(UIUtils.getColor(R.color.list_item_pressed));
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.cbCheck.setVisibility(View.GONE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
			holder.cbCheck.setVisibility(View.VISIBLE);
		}

		// Returning false lets the checkbox still handle the touch and toggle, which then fires
		// the checked listener below.
		holder.cbCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						TouchFlag = true;
						break;
					default:
						break;
				}
				return false;
			}
		});

		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (TouchFlag) {
					groupCheckBoxClickListener.onGroupCheckBoxClick(groupPosition, isChecked);
				}

			}
		});
		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// For example, group 2, child 5 gives key 200005. Keys stay distinct while childPosition
		// is below 100000.
		if (mChildHashMap.get(groupPosition * 100000 + childPosition) == null) {
			holder = new ChildViewHolder();
			convertView = mInflater
					.inflate(R.layout.view_contact_pic_child, null);
			holder.llChild = (LinearLayout) convertView
					.findViewById(R.id.contact_pic_ll);
			holder.ivUserIcon = (ImageView) convertView
					.findViewById(R.id.contact_pic_iv_headimg);
			holder.tvChild = (TextView) convertView
					.findViewById(R.id.contact_pic_tv_name);

			holder.tvDescribe = (TextView) convertView
					.findViewById(R.id.contact_pic_tv_describe);
			holder.topLine = convertView.findViewById(R.id.contact_pic_top);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_pic_cb_check);

			mChildHashMap
					.put(groupPosition * 100000 + childPosition, convertView);
			convertView.setTag(holder);

		} else {
			convertView = mChildHashMap
					.get(groupPosition * 100000 + childPosition);
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The selector background is reset on every bind, before the existing-member check below
		// may override it with the pressed colour.
		holder.llChild.setBackgroundResource(R.drawable.listview_bg_selector);
		// The top divider shows only above the first child of a group.
		if (childPosition == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}


		final CustomerBean user = allCustom.get(groupPosition).get(childPosition);
		if (TextUtils.isEmpty(user.openName)) {
			holder.tvChild.setText(user.name); // 联系人名称
		} else {
			holder.tvChild.setText(user.openName); // 联系人昵称(优先)
		}

		//加载头像
		Glide.with(mContext).load(user.openHead).placeholder(R.drawable.individual_head_rect)
				.error(R.drawable.individual_head_rect).into(holder.ivUserIcon);

		 // Existing members get the pressed background, the notselected drawable and a disabled
		 // checkbox, so they cannot be picked again.
		 holder.checkBox.setVisibility(View.VISIBLE);
		if (allreadyExistUserIds != null && allreadyExistUserIds.size() > 0) {
			if (allreadyExistUserIds.contains(user.userId)) {
				holder.llChild.setBackgroundColor(UIUtils.getColor(R.color.list_item_pressed));
				holder.checkBox.setButtonDrawable(R.drawable.notselected);
				holder.checkBox.setEnabled(false);
				holder.checkBox.setClickable(false);
				holder.checkBox.setFocusable(true);
			}
		}

		// customerOpenNames actually receives user.name, not openName. listener_data is called
		// without a null check, so setOnGetDataListener must run before any child is ticked.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String name = user.name;
					if (isChecked) {
						customerHXIds.add(user.ringUserName);
						customerOpenNames.add(name);
						selectCustomers.add(user);
						listener_data.onGetDataClick(user, true);
						} else {
						customerHXIds.remove(user.ringUserName);
						customerOpenNames.remove(name);
						selectCustomers.remove(user);
						listener_data.onGetDataClick(user, false);
						}
					// After each tick the rows are rebuilt. Because views come back from
					// mChildHashMap, each row keeps its own checkbox state.
					refresh();
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ParentViewHolder {
		LinearLayout llParent;
		public LinearLayout llNameArea;
		public CheckBox tvParent;
		public CheckBox cbCheck;
		public ImageView ivCheck;
		ImageView ivIndicate;
	}

	public class ChildViewHolder {
		LinearLayout llChild;
		ImageView ivUserIcon;
		TextView tvChild;
		TextView tvDescribe;
		View topLine;
		public CheckBox checkBox;
	}


	private void refresh() {
		notifyDataSetInvalidated();
	}

	/**
	 * 业务层提供点击checkBox选中监听事件
	 */
	public OnGetDataListener listener_data;

	public interface OnGetDataListener {
		void onGetDataClick(CustomerBean customer, Boolean isChecked);
	}

	public void setOnGetDataListener(OnGetDataListener listener) {
		listener_data = listener;
	}

	/**
	 * 业务层提供全选监听
	 */

	public onGroupNameClickListener groupNameClickListener;

	public interface onGroupNameClickListener {
		void onGroupNameClick(int groupPostion, Boolean isChecked);
	}

	public void setOnGroupNameClickListener(onGroupNameClickListener groupNameClickListener) {
		this.groupNameClickListener = groupNameClickListener;
	}

	/**
	 * 业务层提供点击全选监听
	 */

	public onGroupCheckBoxClickListener groupCheckBoxClickListener;

	public interface onGroupCheckBoxClickListener {
		void onGroupCheckBoxClick(int groupPostion, Boolean isChecked);
	}

	public void setOnGroupCheckBoxClickListener(onGroupCheckBoxClickListener groupCheckBoxClickListener) {
		this.groupCheckBoxClickListener = groupCheckBoxClickListener;
	}

	/**
	 * 获取选中客户的 hxId
	 * 
	 * @return
	 */
	public String[] getCustomerHxIds() {
		// Returns a new array in the order the customers were ticked. It is empty when nothing is
		// selected.
		String[] arrayColleague = customerHXIds.toArray(new String[customerHXIds.size()]);
		return arrayColleague;
	}
	/**
	 * 获取选中客户的名称
	 * 
	 * @return
	 */
	public String[] getCustomerOpenNames() {
		String[] arrayOpenNames = customerOpenNames.toArray(new String[customerOpenNames.size()]);
		return arrayOpenNames;
	}

	/**
	 * 获取选中客户的 custom对象
	 * 
	 * @return
	 */
	public List<CustomerBean> getSelectCustomers() {
		// Returns the live list, so changes made by the caller affect the adapter's selection.
		return selectCustomers;
	}
}
