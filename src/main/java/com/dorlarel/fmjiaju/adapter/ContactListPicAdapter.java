/*
 * Builds an expandable contact list in which each group row shows a title with an open or closed
 * indicator, and each child row shows a customer's display name, avatar and a checkbox. Checking a
 * box appends the customer's userId, ringUserName and display name to three parallel lists.
 * Unchecking removes the first equal entry from each list, and both actions then invalidate the
 * list. Callers read the selection back as arrays through the getters. Child views are cached per
 * position instead of being recycled, so each child keeps its own checkbox, and children whose
 * ringUserName is in allreadyExistUser are hidden.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseUserUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListPicAdapter extends BaseExpandableListAdapter {
	private List<CustomerGroupBean> groupList;
	private LayoutInflater mInflater;
	private ChildViewHolder holder;
	/**
	 * Child views keyed by groupPosition * 100000 + childPosition, so group 2, child 5 maps to
	 * 200005. Entries are never removed, so a position keeps the same view for the adapter's
	 * lifetime.
	 */
	private HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
	private Context mContext;
	/**
	 * Children per group, indexed in step with groupList: allCustom.get(i) holds the customers
	 * shown under groupList.get(i).
	 */
	private ArrayList<ArrayList<CustomerBean>> allCustom;
	private List<String> allreadyExistUser;
	private String name;
	/**
	 * Taken from the first inflated indicator and then shared by every group row.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Selection state, changed only by checkbox toggles. The three lists are added to and removed
	 * from together, so they stay aligned as long as no id or display name repeats.
	 */
	private List<String> colleagueIds;
	private List<String> allHXids;
	private List<String> colleageNames;

	public ContactListPicAdapter(List<CustomerGroupBean> data,
			ArrayList<ArrayList<CustomerBean>> child,
			List<String> allreadyExistUser, Context context) {
		this.groupList = data;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.allreadyExistUser = allreadyExistUser;
		this.allCustom = child;
		colleagueIds = new ArrayList<String>();
		allHXids = new ArrayList<String>();
		colleageNames = new ArrayList<String>();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on allCustom having an entry for every group position in groupList.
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
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = mInflater.inflate(
					R.layout.view_contact_group, null);
			holder.llParent = (LinearLayout) convertView
					.findViewById(R.id.contact_ll_parent);
			holder.tvParent = (TextView) convertView
					.findViewById(R.id.contact_tv_parent);
			holder.ivIndicate = (ImageView) convertView
					.findViewById(R.id.contact_iv_indicate);
			// Only the first inflation fills params: the indicator is centred vertically with a 15
			// px left margin.
			if (params == null) {
				params = (LinearLayout.LayoutParams) holder.ivIndicate
						.getLayoutParams();
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = 15;
			}
			holder.ivIndicate.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		if (!isExpanded) {// 关闭
			holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
		} else {// 打开
			holder.ivIndicate.setBackgroundResource(R.drawable.extend);
		}
		// 设置被选中时的背景效果
		holder.llParent.setBackgroundResource(R.drawable.listview_bg_selector);

		String title = groupList.get(groupPosition).groupname;
		holder.tvParent.setText(title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View convertView1;
		// convertView is ignored and the cache decides whether to inflate, so each key is inflated
		// at most once.
		if (mHashMap.get(groupPosition * 100000 + childPosition) == null) {
			holder = new ChildViewHolder();
			convertView1 = mInflater.inflate(
					R.layout.view_contact_pic_child, null);
			holder.llChild = (LinearLayout) convertView1
					.findViewById(R.id.contact_pic_ll);
			holder.ivUserIcon = (ImageView) convertView1
					.findViewById(R.id.contact_pic_iv_headimg);
			holder.tvChild = (TextView) convertView1
					.findViewById(R.id.contact_pic_tv_name);
			holder.tvDescribe = (TextView) convertView1
					.findViewById(R.id.contact_pic_tv_describe);
			holder.topLine = convertView1.findViewById(R.id.contact_pic_top);
			holder.checkBox = (CheckBox) convertView1
					.findViewById(R.id.contact_pic_cb_check);

			mHashMap.put(groupPosition * 100000 + childPosition, convertView1);
			convertView1.setTag(holder);
		} else {
			convertView1 = mHashMap.get(groupPosition * 100000 + childPosition);
			holder = (ChildViewHolder) convertView1.getTag();
		}

		holder.llChild.setBackgroundResource(R.drawable.listview_bg_selector);
		final CustomerBean user = allCustom.get(groupPosition).get(
				childPosition);
		// The display name falls back to name when openName is null or empty. The listener below
		// uses the same rule for what goes into colleageNames.
		if (TextUtils.isEmpty(user.openName)) {
			holder.tvChild.setText(user.name);
		} else {
			holder.tvChild.setText(user.openName);
		}

		name = holder.tvChild.getText().toString().trim();
		EaseUserUtils.setUserAvatar(mContext, user.ringUserName,
				holder.ivUserIcon);
		// 以下是已选取显示
		holder.checkBox.setVisibility(View.VISIBLE);
		// A new listener replaces the old one on every bind. It captures this call's user, so a
		// toggle adds or removes that customer's values.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							colleagueIds.add(user.userId);
							allHXids.add(user.ringUserName);
							if (TextUtils.isEmpty(user.openName)) {
								colleageNames.add(user.name);
							} else {
								colleageNames.add(user.openName);
							}
						} else {
							colleagueIds.remove(user.userId);
							allHXids.remove(user.ringUserName);
							if (TextUtils.isEmpty(user.openName)) {
								colleageNames.remove(user.name);
							} else {
								colleageNames.remove(user.openName);
							}
						}
						// Invalidation makes the list rebuild its rows, and those rows come back
						// from mHashMap, not from a fresh inflation.
						refresh();
					}
				});
		// Only the first child of each group shows the top divider.
		if (childPosition == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}

		// Users already present are hidden by setting the row to GONE. Nothing here sets it back
		// to VISIBLE, so a cached row stays hidden once hidden.
		if (((allreadyExistUser != null) && allreadyExistUser
				.contains(user.ringUserName))) {
			convertView1.setVisibility(View.GONE);
		}
		return convertView1;
	}

	public class ChildViewHolder {
		LinearLayout llChild;
		ImageView ivUserIcon;
		TextView tvChild;
		TextView tvDescribe;
		View topLine;
		public CheckBox checkBox;
	}

	class ParentViewHolder {
		LinearLayout llParent;
		TextView tvParent;
		ImageView ivIndicate;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void refresh() {
		this.notifyDataSetInvalidated();
	}

	/**
	 * Returns a snapshot in check order, and later toggles do not change it.
	 */
	public String[] getColleagueIds() {
		String[] arrayColleague = colleagueIds.toArray(new String[colleagueIds
				.size()]);
		return arrayColleague;
	}

	public String[] getColleagueHXids() {
		// Sized from colleagueIds, which grows and shrinks together with allHXids.
		String[] arrayColleaguehxids = allHXids.toArray(new String[colleagueIds
				.size()]);
		return arrayColleaguehxids;
	}

	public String[] getAllHXids() {
		// The target array is one longer than the list, so toArray fills it and puts null in the
		// extra slot. With two ids the result has length 3 and ends in null.
		String[] arrayAllhxids = allHXids.toArray(new String[allHXids.size() + 1]);
		return arrayAllhxids;
	}

	public String[] getColleagueNames() {
		String[] arrayColleagueNames = colleageNames.toArray(new String[colleageNames
				.size()]);
		return arrayColleagueNames;
	}
}
