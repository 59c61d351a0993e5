/*
 * Lists customers by customer group, filtered by a search box, and acts on the tapped customer
 * according to the caller's "activity" extra. initData loads each group's customers whose
 * attentionWechat is 1 into custChildList. getSearchList builds custChildSearchLiSt from that
 * list, and the adapter displays it and child clicks index it. In "share" mode a confirmation
 * popup forwards a message or content to the customer's chat. In "Cust_ServiceGroupActivity" mode
 * the customer is sent to the colleague picker to create or extend a service group, unless a chat
 * group owned by the customer already exists.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ContactListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ColleagePickActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个客户
 * 
 */
public class CustSinglePickActivity extends BaseActivity {
	private CustSinglePickActivity mContext;
	private ExpandableListView elvCustGroup;
	private ArrayList<CustomerBean> custChildList_0, custChildList_1;
	private List<CustomerGroupBean> custGroupList;
	private List<ArrayList<CustomerBean>> custChildList,custChildSearchLiSt;

	private LockCustomerDao customerDao;
	private LockCustomerGroupDao custGroupDao;
	private ContactListAdapter adapter_CustGroup;
	//转发给客户or创建服务组（share or Cust_ServiceGroupActivity）
	private String transmit_activity;
	private CustomPopWindow dialog;
	
	private HeadHelper headHelper;
	
	//从其他页面跳转进来要转发的数据
	private String shareContent;
	/**
	 * When shareType is "trans", the message msgId is forwarded; otherwise shareContent is sent as
	 * text.
	 */
	private String shareType;
	private String msgId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_group);
		mContext = this;
		
		initData();
		initView();
	}

	private void initData() {
		customerDao = LockCustomerDao.getInstance(mContext);
		custGroupDao = LockCustomerGroupDao.getInstance(mContext);
		custChildList_0 = new ArrayList<CustomerBean>();
		custChildList_1 = new ArrayList<CustomerBean>();
		custGroupList = new ArrayList<CustomerGroupBean>();
		custChildList = new ArrayList<ArrayList<CustomerBean>>();
		custChildSearchLiSt = new ArrayList<ArrayList<CustomerBean>>();
		custGroupList = custGroupDao.queryCustomerGroupList();
		
		// A new list is built for each group, and the DAO result itself is left unchanged.
		for(int i = 0; i < custGroupList.size(); i ++){
			List<CustomerBean> list = customerDao.queryCustomerListByID(custGroupList.get(i).groupid);
			ArrayList<CustomerBean> custTempList = new ArrayList<CustomerBean>();
			for(CustomerBean customerBean : list){
				if(customerBean.attentionWechat == 1){
					custTempList.add(customerBean);
				}
			}
			custChildList.add(custTempList);
		}
		// The intent extras are read once here; a null transmit_activity means a child click
		// triggers neither the share action nor the service-group action.
		transmit_activity = this.getIntent().getStringExtra("activity");
		
		//转发过来的数据
		shareContent = this.getIntent().getStringExtra("content");
		shareType = this.getIntent().getStringExtra("shareType");
		msgId = this.getIntent().getStringExtra("msgid");
	}
	
	
	private void initView() {
		initHead();
		elvCustGroup = (ExpandableListView) findViewById(R.id.elv_cust_group);
		// The adapter starts with the unfiltered lists, but getSearchList("") at the end of
		// initView replaces its child data with the filtered copy before the list is used.
		adapter_CustGroup = new ContactListAdapter(custGroupList, custChildList,
				mContext);
		elvCustGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// A group click reruns the search with the trimmed search text; returning false
				// keeps the default expand and collapse.
				String content = headHelper.mHead_search_et.getText().toString().trim();
				getSearchList(content);
				return false;
			}
		});
		elvCustGroup.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// This indexes the filtered lists, so positions match the displayed rows because
				// the adapter was last given custChildSearchLiSt.
				final CustomerBean customerBean = custChildSearchLiSt.get(groupPosition).get(
						childPosition);

				// 分享、转发啊之类
				if (transmit_activity != null
						&& transmit_activity.equals("share")) {

					dialog = new CustomPopWindow(
							mContext,
							"确定发送给：",
							customerBean.openName,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

									Intent intent = new Intent(mContext,
											ChatActivity.class);
									intent.putExtra("userId",
											customerBean.ringUserName);
									intent.putExtra(
											"chatType",
											1);

									if("trans".equals(shareType)){
										intent.putExtra("forward_msg_id", msgId);
									}else{
										intent.putExtra("content", shareContent);
									}
									mContext.startActivity(intent);
									mContext.finish();
								}
							});
					dialog.show();
				} else if("Cust_ServiceGroupActivity".equals(transmit_activity)){
					//是否有服务组，0-无，1-有
					int isChatGroup = customerBean.isChatGroup;
					ArrayList<String> user = new ArrayList<String>();
					if(isChatGroup== 1 ){
						String groupId = "";
						// Scans every group known to EMGroupManager for one owned by this
						// customer's ringUserName; if several match, the last one wins.
						List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
						for (EMGroup group : groups) {
							if(customerBean.ringUserName.equals(group.getOwner())){
								groupId = group.getGroupId(); 
							}
						}
						// When no owned group is found, the colleague picker opens with
						// custGroup_add and this customer as the only user.
						if(TextUtils.isEmpty(groupId)){
							CommonUtils.LogPrint("有服务组没导购");
							//----去拉人
							Intent intent = new Intent(mContext,ColleagePickActivity.class);
							user.add(customerBean.ringUserName);
							intent.putStringArrayListExtra("user", user);
							intent.putExtra("type", "custGroup_add");
							mContext.startActivity(intent);
							mContext.finish();
						}else{
							//------服务组有导购，不能变更
							mContext.showUiToast("客户已有服务组");
						}
							
					}else if(isChatGroup==0){
						// Any isChatGroup value other than 0 or 1 leads to no action.
						CommonUtils.LogPrint("没有服务组");
						//------没有服务组
						Intent intent = new Intent(mContext,ColleagePickActivity.class);
						user.add(customerBean.ringUserName);
						intent.putStringArrayListExtra("user", user);
						intent.putExtra("type", "custGroup_create");
						mContext.startActivity(intent);
						mContext.finish();
					}
				}
				// Every branch returns false, so the list's default child-click handling still
				// runs.
				return false;
			}
		});
		elvCustGroup.setGroupIndicator(null);
		elvCustGroup.setAdapter(adapter_CustGroup);
		
		// The empty search string matches every customer, because String.contains("") is always
		// true, so all loaded customers show at first.
		getSearchList("");
	}
	
	/**
	 * Rebuilds from scratch by clearing the list and adding one list per group, which may be
	 * empty, so group and child indices stay aligned. A customer matches when the text occurs,
	 * case-sensitively, in name, ringUserName, namePinyin or mobile; for example, "138" keeps any
	 * customer whose mobile contains 138.
	 */
	private void getSearchList(String s){
		custChildSearchLiSt.clear();
		for(int i = 0; i< custChildList.size(); i++){
			ArrayList<CustomerBean> list_1 = new ArrayList<CustomerBean>();
			for(int j = 0; j< custChildList.get(i).size(); j++){
				CustomerBean customerBean = custChildList.get(i).get(j);
				if(customerBean.name.contains(s) || customerBean.ringUserName.contains(s)
						|| customerBean.namePinyin.contains(s) || customerBean.mobile.contains(s)){
					list_1.add(customerBean);
				}
			}
			custChildSearchLiSt.add(list_1);
		}
		refreshData();
	}

	private void refreshData() {
		adapter_CustGroup.refreshGroupData(custGroupList);
		// The mode is passed to the adapter only in service-group mode; every other mode passes
		// null.
		if(!"Cust_ServiceGroupActivity".equals(transmit_activity)){
			adapter_CustGroup.refreshChildData(custChildSearchLiSt,null);
		}else{
			adapter_CustGroup.refreshChildData(custChildSearchLiSt,transmit_activity);
		}
	}


	
	private void initHead(){
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("客户");
		headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Receives the untrimmed text on every change, unlike the group click, which trims
				// it; so " 王" with a leading space does not match "王五" here.
				getSearchList(s + "");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}	

}
