/*
 * Lets the user pick several customers, grouped by customer group, for a mass message, then opens
 * the chat screen with them. initData loads every group and, for each, its customers whose
 * attentionWechat is 1, keeping groupList, custList and groupFlag aligned by index. The adapter
 * reports each checkbox change back here, where selectList, the confirm-button count, the
 * horizontal strip and the group checkboxes are kept in step. The confirm button reads the chosen
 * IDs and names back from the adapter, not from selectList.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CustPickExpandlableAdapter;
import com.dorlarel.fmjiaju.adapter.CustPickHorizontalAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发客户选择
 * 
 */
public class CustMassGroupPickActivity extends BaseActivity {
	private CustMassGroupPickActivity mContext;
	private HorizontalListView mHlv;
	private ExpandableListView mElv;
	private LockCustomerGroupDao customerGroupDao;
	private LockCustomerDao customerDao;
	private List<CustomerGroupBean> groupList;
	/**
	 * custList.get(i) holds the customers of groupList.get(i).
	 */
	private List<ArrayList<CustomerBean>> custList;
	private List<CustomerBean> selectList;

	private CustPickHorizontalAdapter horizontalAdapter;
	private CustPickExpandlableAdapter expandAdapter;
	
	private HeadHelper headHelper;
	/**
	 * Customers whose userId is listed here are skipped by group select-all and count as done in
	 * the group-complete check; it starts empty and is shared with the expand adapter.
	 */
	private List<String> allreadyExistUserIds;
	/**
	 * groupFlag.get(i) records whether every selectable customer of group i is in selectList.
	 */
	private ArrayList<Boolean> groupFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_pick);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		selectList = new ArrayList<CustomerBean>();
		allreadyExistUserIds = new ArrayList<String>();
		customerGroupDao = LockCustomerGroupDao.getInstance(mContext);
		customerDao = LockCustomerDao.getInstance(mContext);
		groupList = customerGroupDao.queryCustomerGroupList();
		custList = new ArrayList<ArrayList<CustomerBean>>();
		groupFlag = new ArrayList<Boolean>();
		
		for (int i = 0; i < groupList.size(); i++) {
			List<CustomerBean> list = customerDao
					.queryCustomerListByID(groupList.get(i).groupid);
			// Walks backwards so that removing entry j does not shift the entries still to be
			// checked.
			for(int j = list.size() - 1; j >= 0; j--){
				if(list.get(j).attentionWechat != 1){
					list.remove(j);
				}
			}
			// The filtered DAO list is stored as is, so this cast needs the DAO to return an
			// ArrayList.
			custList.add((ArrayList<CustomerBean>) list);
			groupFlag.add(false);
		}
	}

	private void initView() {
		initHead();
		mHlv = (HorizontalListView) findViewById(R.id.hlv_customer_pick);
		mElv = (ExpandableListView) findViewById(R.id.el_customer_pick);
		horizontalAdapter = new CustPickHorizontalAdapter(mContext, selectList);
		mHlv.setAdapter(horizontalAdapter);
		expandAdapter = new CustPickExpandlableAdapter(mContext, groupList,
				custList, allreadyExistUserIds);
		mElv.setGroupIndicator(null);
		mElv.setAdapter(expandAdapter);
		// Every group starts expanded.
		for (int i = 0;i < groupList.size(); i++) {  
            mElv.expandGroup(i);  
        }
		mElv.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
			// A row click only toggles the checkbox kept in the row's view tag; returning false
			// leaves the default click handling in place.
			CustPickExpandlableAdapter.ChildViewHolder holder = (CustPickExpandlableAdapter.ChildViewHolder) v.getTag();
			holder.checkBox.toggle();
			return false;
			}
		});
		expandAdapter
				.setOnGroupNameClickListener(new CustPickExpandlableAdapter.onGroupNameClickListener() {
					@Override
					public void onGroupNameClick(int groupPosition,
							Boolean isAllSelect) {
						if (isAllSelect) {
							mElv.expandGroup(groupPosition);
						} else {
							mElv.collapseGroup(groupPosition);
						}
					}
				});
		/**
		 * 设置父控件的点击联动事件
		 */
		expandAdapter
				.setOnGroupCheckBoxClickListener(new CustPickExpandlableAdapter.onGroupCheckBoxClickListener() {
					@Override
					public void onGroupCheckBoxClick(int groupPosition,
							Boolean flag) {
						if (flag) {
							// 父控件全选
							System.out.println("父控件全选");
							setChildAllSelect(groupPosition, true);
							
						} else {
							// 父控件未全选
							System.out.println("父控件未全选");
						    setChildAllSelect(groupPosition, false);
						   
						}
					}
				});
		// Selection changes arrive one customer at a time; after selectList is updated, the group
		// checkboxes, the confirm label (for example "确定(3)" for three picks) and the strip are
		// refreshed in that order.
		expandAdapter.setOnGetDataListener(new CustPickExpandlableAdapter.OnGetDataListener() {
			@Override
			public void onGetDataClick(CustomerBean bean, Boolean flag) {
				if (flag) {
					selectList.add(bean);

				} else {
					selectList.remove(bean);
				}
				// 点击联动父控件事件
				GroupSelect();
				headHelper.mTv_head_right.setText("确定("
						+ selectList.size() + ")");
				horizontalAdapter.refreshData(selectList);
				}
		});
	}	
	
	/**
	 * Child views are looked up in the adapter's cache by the key groupPosition * 100000 + child
	 * index, so group 2, child 5 becomes key 200005, which assumes fewer than 100000 children per
	 * group. Rows with no cached view are skipped, so only rows the adapter has already created
	 * change state.
	 */
	private void setChildAllSelect(int groupPosition,Boolean flag){
		for(int i = 0;i < custList.get(groupPosition).size();i++){
			if(!allreadyExistUserIds.contains(custList.get(groupPosition).get(i).userId)){
				View v = expandAdapter.mChildHashMap.get(groupPosition * 100000 + i);
				if(v != null){
					CustPickExpandlableAdapter.ChildViewHolder holderChild = (CustPickExpandlableAdapter.ChildViewHolder) v.getTag();
					holderChild.checkBox.setChecked(flag);
				}
			}
		}
	}
	
	/**
	 * For each group, the inner loop sets the flag true for every customer that is selected or
	 * already existing, and sets it false and breaks at the first customer that is neither. With
	 * customers A and B and only A picked, the flag ends false. An empty group never enters the
	 * loop and keeps its previous flag, which is false at the start.
	 */
	protected void GroupSelect(){
		for(int i = 0;i < custList.size();i++){
			for(int j = 0;j < custList.get(i).size();j++){
				if(!selectList.contains(custList.get(i).get(j)) && !allreadyExistUserIds.contains(custList.get(i).get(j).userId)){
					groupFlag.set(i, false);
					break;
				}else{
					groupFlag.set(i, true);
				}
			}
			View v = expandAdapter.mGroupHashMap.get(i);
			if (v != null) {
				CustPickExpandlableAdapter.ParentViewHolder holder = (CustPickExpandlableAdapter.ParentViewHolder) v.getTag();
				holder.cbCheck.setChecked(groupFlag.get(i));
				// TouchFlag is cleared after each programmatic setChecked on a group checkbox.
				expandAdapter.TouchFlag = false;
			}
		}
	}

	/**
	 * 初始化头
	 */
	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mTv_head_left.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_left.setText("取消");
		headHelper.mHead_title.setText("选择客户");
		headHelper.mTv_head_right.setText("确定");
		headHelper.mTv_head_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消群发客户
				mContext.finish();
			}
		});
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 确认群发客户
				customerSubmit();
			}
		});
	}

	/**
	 * Does nothing when the adapter returns no hx IDs. Otherwise it joins the IDs and names with
	 * CommonUtils.getStr, opens ChatActivity with chatType 1 and the custMassGroup marker, and
	 * closes this picker.
	 */
	protected void customerSubmit() {
		String[] hxIds = expandAdapter.getCustomerHxIds();
		String[] openNames = expandAdapter.getCustomerOpenNames();
		if (hxIds == null || hxIds.length == 0) {
			return;
		}

		String ids = CommonUtils.getStr(hxIds);
		String names = CommonUtils.getStr(openNames);

		System.out.println("ids===" + ids + ";names===" + names);

		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 1);
		bundle.putString("custMassGroup", "custMassGroup");
		bundle.putString("userId", ids);
		bundle.putString("MassCust_OpenNames", names);
		mContext.startActivity(new Intent(mContext, ChatActivity.class)
				.putExtras(bundle));
		mContext.finish();
	}

}
