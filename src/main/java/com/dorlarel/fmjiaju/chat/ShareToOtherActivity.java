/*
 * Builds the recipient picker for sharing a message: an expandable list whose headers and child
 * lists are assembled side by side in initData. Those lists are handed to TransToOtherAdapter
 * together with the intent extras read by getData. onCreate must run getData and initData before
 * initView, because the adapter is built from their results. The header at index i describes the
 * child list at allUserList index i: colleagues, all chat groups, past mass-send records, then one
 * list per stored customer group.
 */
package com.dorlarel.fmjiaju.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.TransToOtherAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.bean.SharePersonBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareToOtherActivity extends BaseActivity {

	/**
	 * Header titles; index-aligned with allUserList.
	 */
	private List<String> groupList;
	/**
	 * One child list per header, added in the same order as groupList, so both lists end up the
	 * same length.
	 */
	private ArrayList<ArrayList<SharePersonBean>> allUserList;
	private ExpandableListView listview;
	private String data;
	private String shareType;
	private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans);
        getData();
        initData();
        initHead();
        initView();
    }

	private void getData() {
		// These three extras pass straight through to the adapter; each is null if the caller left
		// it out.
		data=getIntent().getStringExtra("data");
		shareType=getIntent().getStringExtra("shareType");
		msgId=getIntent().getStringExtra("msgid");
	}

	private void initData() {
		allUserList=new ArrayList<ArrayList<SharePersonBean>>();
		groupList=new ArrayList<>();
		groupList.add("我的同事");
		groupList.add("服务组");
		groupList.add("客户群发");
		// Customer groups are queried once and used twice: their names become headers here, and
		// their ids drive the per-group customer lists at the end, which keeps both in the same
		// order.
		List<CustomerGroupBean> groupBeans=LockCustomerGroupDao.getInstance(this).queryCustomerGroupList();
		for (int i = 0; i < groupBeans.size(); i++) {
			groupList.add(groupBeans.get(i).groupname);
		}

		ArrayList<SharePersonBean> list=new ArrayList<>();
		List<ColleagueUsersBean> beans=ColleagueUsersDao.getInstance(this).getAllColleagueUsers();
		for(ColleagueUsersBean bean : beans){
			CommonUtils.LogPrint(bean.name);
			SharePersonBean personBean=new SharePersonBean();
			personBean.setChatId(bean.ringUserName);
			personBean.setHeadUrl(bean.head);
			personBean.setName(bean.name);
			list.add(personBean);
		}
		allUserList.add(list);

		ArrayList<SharePersonBean> serverGroupList=new ArrayList<>();
		// Every group the group manager holds, with no owner filtering and no avatar.
		List<EMGroup> EMGroupList=EMGroupManager.getInstance().getAllGroups();
		for(EMGroup group : EMGroupList){
			SharePersonBean personBean=new SharePersonBean();
			personBean.setChatId(group.getGroupId());
			personBean.setHeadUrl("");
			personBean.setName(group.getGroupName());
			serverGroupList.add(personBean);
		}
		allUserList.add(serverGroupList);

		ArrayList<SharePersonBean> massList=new ArrayList<>();
		// Each message in the "custMassGroup" conversation, up to ConstParam.address_limit of
		// them, becomes one entry. Its chat id is the ConstParam.MASSCUST_HXIDS attribute and its
		// name is the "MassCust_OpenNames" attribute; a missing attribute gives an empty string.
		for(EMMessage message : EMChatManager.getInstance().getConversation("custMassGroup").loadMoreMsgFromDB(null, ConstParam.address_limit)){
			SharePersonBean personBean=new SharePersonBean();
			personBean.setChatId(message.getStringAttribute(ConstParam.MASSCUST_HXIDS, ""));
			personBean.setHeadUrl("");
			personBean.setName(message.getStringAttribute("MassCust_OpenNames", ""));
			massList.add(personBean);
		}
		allUserList.add(massList);

		for (int j=0;j<groupBeans.size();j++) {
			ArrayList<SharePersonBean> defaultUserList=new ArrayList<>();
			List<CustomerBean> beanList=LockCustomerDao.getInstance(this).queryCustomerListByID(groupBeans.get(j).groupid);
			for(CustomerBean bean : beanList){
				SharePersonBean personBean=new SharePersonBean();
				personBean.setChatId(bean.ringUserName);
				personBean.setHeadUrl(bean.openHead);
				// Falls back to openName when the stored name is null or empty: name "" with
				// openName "wx_user" shows "wx_user".
				personBean.setName((bean.name == null || bean.name.equals("")) ?bean.openName:bean.name);
				// Only customers with source 0 are listed. The child list is still added when it
				// is empty, so header positions stay aligned.
				if(bean.source==0)
					defaultUserList.add(personBean);
			}
			allUserList.add(defaultUserList);
		}
	}

	private void initView(){
		listview=(ExpandableListView) findViewById(R.id.trans_el);
		// The adapter gets the header and child lists plus shareType; data and msgId are set on it
		// before it is attached to the list.
		TransToOtherAdapter adapter=new TransToOtherAdapter(groupList,allUserList, this,shareType);
		adapter.setData(data);
		adapter.setMsgId(msgId);
		listview.setAdapter(adapter);
	}

    private void initHead(){
        HeadHelper headHelper = HeadHelper.with(this);
		headHelper.setTitleBackgroundWhite(this);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("选择用户");
    }

}
