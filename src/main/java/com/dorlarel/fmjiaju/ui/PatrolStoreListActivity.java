/*
 * Lets the user pick patrol stores from an expandable list whose groups are store divisions and
 * whose children are stores, with a select-all checkbox on top. The current selection lives in the
 * shared static MyApp.selectList, which both the select-all handler and the PatrolStoreListAdapter
 * change. StoreUtils.getStoreList supplies the groups, and its callback fills the child lists and
 * the full id list, sets the select-all state, refreshes the adapter and expands every group.
 * After every selection change setContent writes a summary line to the screen and to the
 * "select_store" preference, which is read back into the screen on the next open.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.PatrolStoreListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * file describe:巡店员-选择门店列表
 */
@Deprecated
public class PatrolStoreListActivity extends BaseActivity {

	private ExpandableListView mElv;
	private LinearLayout mLl_content;
	private TextView mTv_content;
	private LinearLayout mLl_all_area;//全选区域
	private CheckBox mCb_AllSelect;
	private List<StoreDivisionBean> storeGroupList;//父列表数据
	/**
	 * Parallel to storeGroupList: entry i holds the stores of group i, in the order the load
	 * callback appends them.
	 */
	private List<ArrayList<ColleagueStoresBean>> storeChildList;//子列表数据
	private PatrolStoreListActivity mContext;
	private PatrolStoreListAdapter adapter;
	/**
	 * Ids of every store in every group; select-all copies them into MyApp.selectList, and the
	 * adapter gets its own copy of them.
	 */
	private List<String> allChildIds;
	private Boolean allFlag = false;
	private HeadHelper headHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		mContext = this;

		initData();
		initView();

	}

	private void initData() {
		storeGroupList = new ArrayList<>();
		storeChildList = new ArrayList<>();
		allChildIds = new ArrayList<>();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("门店");

		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("确定");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.finish();
			}
		});
		mLl_all_area = (LinearLayout) findViewById(R.id.ll_all_area_store_list);
		mCb_AllSelect = (CheckBox) findViewById(R.id.cb_select_store_list);
		mElv = (ExpandableListView) findViewById(R.id.elv_store_list);
		mLl_content = (LinearLayout) findViewById(R.id.ll_content_store_list);
		mTv_content = (TextView) findViewById(R.id.tv_store_list);

		mLl_content.setVisibility(View.VISIBLE);
		mCb_AllSelect.setVisibility(View.VISIBLE);

		//设置门店读取通用文件中的数据
		mTv_content.setText(MyApp.getSP(mContext, "select_store", ""));

		// The adapter reports through the "type" Boolean whether every store is now selected;
		// setChecked from code leaves the box unpressed, so the checkbox listener only refreshes
		// the summary and does not rewrite the selection.
		adapter = new PatrolStoreListAdapter(storeGroupList, storeChildList, mContext, new DataGetListener() {
			@Override
			public void onClick(View v, Map<String, Object> map) {
				Boolean flag = (Boolean) map.get("type");
				mCb_AllSelect.setChecked(flag);
				setContent();
			}
		});
		mElv.setAdapter(adapter);
		mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The row's tag holds its ChildViewHolder, so a click anywhere in the row toggles
				// that store's checkbox.
				PatrolStoreListAdapter.ChildViewHolder childViewHolder = (PatrolStoreListAdapter.ChildViewHolder) v.getTag();
				childViewHolder.mCb.toggle();
				return false;
			}
		});

		mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming the group click stops groups from collapsing, so the all-expanded
				// state set after loading stays in place.
				return true;//禁止点击收起分组
			}
		});

		//点击全选区域切换全选
		mLl_all_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marking the box as pressed around the toggle is what lets the listener below
				// treat this as a user action and rewrite MyApp.selectList.
				mCb_AllSelect.setPressed(true);
				mCb_AllSelect.toggle();
				mCb_AllSelect.setPressed(false);
			}
		});

		//多选框改变的监听
		mCb_AllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 主动设置，不回调
				if (buttonView.isPressed()) {
					if (isChecked) {
						//全选
						MyApp.selectList.clear();
						MyApp.selectList.addAll(allChildIds);
					} else {
						//全不选
						MyApp.selectList.clear();
					}
					//刷新adapter
					if (adapter != null) {
						adapter.refreshData(storeGroupList, storeChildList);
					}
				}
				setContent();
			}
		});

		// The returned group list replaces the field, and the callback reads that field to build
		// the child lists and the id list.
		storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener() {
			@Override
			public void onClick(View v, Map<String, Object> map) {

				for (StoreDivisionBean storeGroup : storeGroupList) {
					storeChildList.add((ArrayList<ColleagueStoresBean>) storeGroup.stores);
					//收集所有门店id
					for (ColleagueStoresBean storeChild : storeGroup.stores) {
						allChildIds.add(storeChild.id);
					}
				}
				//所有门店都已选中时设置为全选
				for (String id : allChildIds) {
					if (!MyApp.selectList.contains(id)) {
						allFlag = false;
						break;
					} else {
						allFlag = true;
					}
				}
				mCb_AllSelect.setChecked(allFlag);
				//刷新adpapter
				if (adapter != null) {
					adapter.allChildIds.clear();
					adapter.allChildIds.addAll(allChildIds);
					adapter.refreshData(storeGroupList, storeChildList);
				}
				//默认展开所有group
				for (int i = 0; i < storeGroupList.size(); i++) {
					mElv.expandGroup(i);
				}
			}
		});
	}

	/**
	 * 设置显示内容
	 */
	private void setContent() {
		// With 3 stores selected and select-all checked the text becomes "全部门店,3家门店"; with none
		// selected it is empty, and either way it is saved for the next open.
		String content = "";
		if (MyApp.selectList.size() == 0) {
			content = "";
		} else{
			content = MyApp.selectList.size()+"家门店";
			//是否全选
			if (mCb_AllSelect.isChecked()) {
				content = "全部门店,"+content;
			}
		}
		mTv_content.setText(content);
		MyApp.setSP(mContext, "select_store", content);
	}
	
}
