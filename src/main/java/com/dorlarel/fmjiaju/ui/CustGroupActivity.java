/*
 * Shows the customers stored in the local database under their customer groups in an expandable
 * list, with a title-bar search box that filters them. Data flows from the two DAOs into
 * custGroupList and custChildList. getSearchList copies the matching customers into
 * custChildSearchLiSt, and refreshData hands the groups and that filtered copy to the adapter, so
 * the list always shows filtered children. Data is reloaded on group clicks, on every resume, and
 * whenever the customer-change broadcast arrives while the screen is in the foreground.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ContactListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.CustGroupManagerPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.FollowUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天-客户分组
 */

public class CustGroupActivity extends BaseActivity {
	private CustGroupActivity mContext;
	private HeadHelper headHelper;
	private ContactListAdapter adapter_CustGroup;

	private List<CustomerGroupBean> custGroupList; // 客户分组列表
	/**
	 * Holds one customer list per group, in the same order as custGroupList, so index i of both
	 * refers to the same group.
	 */
	private List<ArrayList<CustomerBean>> custChildList; // 客户具体到组别的列表
	private ArrayList<CustomerBean> custChildList_0;
	private ArrayList<CustomerBean> custChildList_1;
	/**
	 * Rebuilt by getSearchList with the same outer size and order as custChildList, and it is what
	 * the adapter displays, so child clicks must index into it.
	 */
	private List<ArrayList<CustomerBean>> custChildSearchLiSt; // 该列表为了再进行搜索筛选，不然以上两个List会每次搜索都被筛选掉
	private LockCustomerDao customerDao;
	private LockCustomerGroupDao custGroupDao;

	private ExpandableListView elvCustGroup;

	private MyBroadcastReciver myBroadcastReciver;
	
	private String transmit_activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_group);
		mContext = this;

		// initData must run first, because initView builds the adapter from the lists it fills.
		initData();//初始化数据
		initView();//构建view
	}
	
	//初始化数据
	private void initData() {
		// 引入dao
		customerDao = LockCustomerDao.getInstance(mContext);
		custGroupDao = LockCustomerGroupDao.getInstance(mContext);
		// 初始化链表来接收数据
		custChildList_0 = new ArrayList<>();
		custChildList_1 = new ArrayList<>();
		custGroupList = new ArrayList<>();
		custChildList = new ArrayList<>();
		custChildSearchLiSt = new ArrayList<>(); // new一个临时的list，存储搜索到的数据
		getAllList();
		transmit_activity = getIntent().getStringExtra("activity");
	}

	// 获得所有数据
	private void getAllList() {
		custGroupList.clear();
		custChildList.clear();
		// Replaces the list object with the DAO result, whereas custChildList keeps the same
		// object and is refilled below in matching group order.
		custGroupList = custGroupDao.queryCustomerGroupList();

		for (int i = 0; i < custGroupList.size(); i++) {
			List<CustomerBean> list = customerDao
					.queryCustomerListByID(custGroupList.get(i).groupid);
			custChildList.add((ArrayList<CustomerBean>) list);
		}
	}

	// 构建View
	private void initView() {
		initHead();

		// The adapter starts with the unfiltered lists; the getSearchList call from onResume then
		// swaps in the filtered children.
		adapter_CustGroup = new ContactListAdapter(custGroupList, custChildList,
				mContext);
		elvCustGroup = (ExpandableListView) findViewById(R.id.elv_cust_group);
		elvCustGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Re-reads each group's customers before the group opens or closes, then
				// re-applies the trimmed search text so the expanded group shows fresh, filtered
				// data.
				for (int i = 0; i < custGroupList.size(); i++) {
					List<CustomerBean> list = customerDao
							.queryCustomerListByID(custGroupList.get(i).groupid);
					custChildList.get(i).clear();
					custChildList.set(i, (ArrayList<CustomerBean>) list);
				}
				String content = headHelper.mHead_search_et.getText()
						.toString().trim();
				getSearchList(content);

				// Returning false lets the list perform its normal expand or collapse.
				return false;
			}

		});

		// 为组设定长按监听
		elvCustGroup
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						boolean isConsumed = false;
						// 假如是在组上长按
						if (ExpandableListView
								.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
							// 获取被点击列表的组和组位置
							long packedPos = ((ExpandableListView) parent)
									.getExpandableListPosition(position);
							int groupPos = ExpandableListView
									.getPackedPositionGroup(packedPos);

							new CustGroupManagerPopupWindow(
									CustGroupActivity.this).showPopupWindow(
									CustGroupActivity.this.findViewById(R.id.ll_cust_group));
							isConsumed = true;
						}
						return isConsumed;
					}
				});

		// 为子项设定点击监听
		elvCustGroup
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Indexes the filtered lists because those are what the adapter shows;
						// positions in custChildList would differ whenever a search is active.
						CustomerBean customerBean = custChildSearchLiSt
								.get(groupPosition).get(childPosition);
						
						// The "activity" extra decides the result: coming from the follow-up list,
						// a tap starts a new follow-up for the customer and closes this screen;
						// otherwise the customer is passed as a Serializable under "bean" to the
						// user info page.
						if ("CustFollowListActivity".equals(transmit_activity)){
							//转至新建跟进
							FollowUtils.goCreateFollowPage(mContext, customerBean, CustFollowListActivity.class.getName());
							mContext.finish();
						}else{
							Intent intent = new Intent(mContext,
									ChatUserInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", customerBean);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
						return false;
					}
				});

		// 去掉分组右边的指示箭头
		elvCustGroup.setGroupIndicator(null);
		elvCustGroup.setAdapter(adapter_CustGroup);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the database and applies an empty filter, so returning here shows every
		// customer even if text remains in the search box.
		getAllList();
		getSearchList("");
		// A new receiver is registered on each resume and unregistered in onPause, which keeps the
		// calls paired, so updates arrive only while the screen is in the foreground.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorlarel.fmjiaju.custchangebroadcast");
		mContext.registerReceiver(myBroadcastReciver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		mContext.unregisterReceiver(myBroadcastReciver);
	}

	private class MyBroadcastReciver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.dorlarel.fmjiaju.custchangebroadcast".equals(action)) {
				String author = intent.getStringExtra("author");
				CommonUtils.LogPrint("客户刷新author==>" + author);
				// Unlike onResume, this keeps the current trimmed search text applied after
				// reloading.
				getAllList();
				getSearchList(headHelper.mHead_search_et.getText().toString().trim());
			}
		}
	}

	/** 刷新页面数据 */
	private void refreshData() {
		adapter_CustGroup.refreshGroupData(custGroupList);
		adapter_CustGroup.refreshChildData(custChildSearchLiSt, null);
	};
	/** 将搜索关键字与查询到的用户列表比较 保留有关键字的用户 */
	private void getSearchList(String query) {
		ArrayList<CustomerBean> list_1;
		// Matching is a case-sensitive substring test on name, ringUserName, namePinyin and
		// mobile. An empty query keeps every customer, since contains("") is true, while "138"
		// keeps only customers with 138 somewhere in one of those fields.
		custChildSearchLiSt.clear();
		for (int i = 0; i < custChildList.size(); i++) {
			list_1 = new ArrayList<CustomerBean>();
			for (int j = 0; j < custChildList.get(i).size(); j++) {
				CustomerBean customerBean = custChildList.get(i).get(j);
				if (customerBean.name.contains(query)
						|| customerBean.ringUserName.contains(query)
						|| customerBean.namePinyin.contains(query)
						|| customerBean.mobile.contains(query)) {
					list_1.add(customerBean);
				}
			}
			// An empty list is still added for a group with no matches, so group indexes stay
			// aligned with custGroupList and the group itself still appears.
			custChildSearchLiSt.add(list_1); // 将筛选出的带有关键词的用户列表再次添加到列表中
		}
		refreshData();
	}
	
	// 初始化标题栏
	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("客户分组");
		headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every keystroke using the untrimmed text, while the group-click and
				// broadcast paths trim it first.
				getSearchList(s + "");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
}
