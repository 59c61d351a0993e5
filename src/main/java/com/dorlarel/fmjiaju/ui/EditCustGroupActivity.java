/*
 * Moves a customer, passed in the intent as "bean", into another customer group. onCreate reads
 * the customer's current group and every group name from the local DAOs, then shows them in a list
 * with the current group preselected. Tapping a row marks it and posts the customer id, lock user
 * id and chosen group id to the server. A true "msg" in the reply updates the local record and
 * finishes the activity with RESULT_OK.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabGroupAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 客户移交分组实现
 *
 */
public class EditCustGroupActivity  extends BaseActivity{

	private ListView mLv;
	private EditCustGroupActivity mContext;
	private String groupName;
	private HeadHelper headHelper;
	private String groupID;
	private List<CustomerGroupBean> list;
	private GrabGroupAdapter adapter;
	private LockCustomerDao customerDao;
	/**
	 * Index of the customer's current group within list, used to preselect that row.
	 */
	private int position;
	private LockCustomerGroupDao groupDao;
	private CustomerBean customerBean;
	/**
	 * Group names in the same order as list, so row i maps to list.get(i).
	 */
	private String[] str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_cust_group);
		mContext = this;
		customerDao = LockCustomerDao.getInstance(mContext);
		groupDao = LockCustomerGroupDao.getInstance(mContext);
		// initData must run first because the adapter in initView is built from str and position.
		initData();
		initView();
	}

	private void initData() {
		customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
		groupID = customerDao.queryCustomerGroupID(customerBean.userId);
		groupName = groupDao.queryCustomerGroupName(groupID);
		list = groupDao.queryCustomerGroupList();
		str  = new String[list.size()];
		// If several names match, the last index wins; if none match, position keeps its default 0
		// and the first row is preselected.
		for (int i = 0; i < list.size(); i++) {
			str[i] = list.get(i).groupname;
			if (groupName.equals(str[i])) {
				position = i;
			}
		}
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("移至分组");
		mLv = (ListView) findViewById(R.id.lv_edit_cust_group);
		adapter = new GrabGroupAdapter(str, mContext);
		//默认选中
		adapter.setClickPosition(position);
		mLv.setAdapter(adapter);
		//监听lv的条目点击时间
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//设置选中
				adapter.setClickPosition(position);
				adapter.notifyDataSetChanged();
				//将点击条目信息保存下来
				groupID = list.get(position).groupid;
				groupName = list.get(position).groupname;

				// Each tap sends the request at once, with no separate confirm step.
				custBelong(groupID);

			}
		});
	}

	private void custBelong(final String groupID) {
		CommonUtils.LogPrint("groupID======"+groupID);
		// The wait indicator is cancelled at the end of onResponse.
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder()
				.add("userId",customerBean.userId )//客户Id
				.add("lockUserID",MyApp.getUserId_2())
				.add("groupID",groupID)
				.build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/editgroupuser.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException exception) {
				mContext.showFailureInfo(mContext, exception);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				CommonUtils.LogPrint("客户分组更改:"+response);

				if (response.isSuccessful()) {
					String responses = response.body().string();
					// An empty result from handleJson skips straight to cancelUiWait.
					String handleJson = NetUtils.handleJson(mContext, responses);
					if (!NetUtils.isEmpty(handleJson)) {
						JSONObject jsonObj = JSONObject.parseObject(handleJson);
						Boolean msg = jsonObj.getBoolean("msg");
						if (msg) {
							// The callback runs on an OkHttp worker thread, so the local database
							// is updated off the UI thread, while setResult and finish are posted
							// to it.
							customerDao.updateCustomerGroupID(customerBean.userId, groupID);
							mContext.showUiToast("客户更改分组成功");
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									Intent intent = new Intent(mContext,ChatUserInfoActivity.class);
									// The result intent carries no extras; the caller learns only
									// that the move succeeded.
									mContext.setResult(RESULT_OK, intent);
									mContext.finish();
								}
							});
						} else {
							mContext.showUiToast("客户更改分组失败");
						}
					}
				}
				// Reached for every HTTP response, whether or not it was successful.
				mContext.cancelUiWait();
			}
		});
	}
}
