/*
 * Shows a customer's trace history in a list and, when the customer is found in the local customer
 * store, lets a tapped trace open a chat that carries that trace. onCreate resolves the customer
 * and hxId from either a serialized "bean" extra or a '#'-separated "userId" extra, then sets
 * isMineCustFlag before building the view. getTraceData posts one page request through the shared
 * OkHttp client. The callback runs off the UI thread, so parsed items are appended to allTrace
 * through runOnUiThread; the adapter and the click listener both read that same list.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.TraceAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TraceActivity extends BaseActivity{

	private List<EMMessage> messages;
	private TraceAdapter adapter;
	private ListView listView;
	private TraceActivity mContext;
	private HeadHelper headHelper;
	private CustomerBean customerBean;
	private List<CustomTraceBean> allTrace;
	private LockCustomerDao customerDao;
	private boolean isMineCustFlag=false;
	private String hxId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace);
		mContext=this;
		customerDao=LockCustomerDao.getInstance(mContext);

		customerBean=(CustomerBean) getIntent().getSerializableExtra("bean");
		String userId = getIntent().getStringExtra("userId");
		// A null userId gives an empty array so the split.length>2 branch is skipped; for example
		// "a#b#c" gives split[2]="c" as hxId.
		String[] split=userId != null ? userId.split("#") : new String[0];
		CustomerBean bean=new CustomerBean();
		if (customerBean!=null){
			hxId=customerBean.ringUserName;
			// Here customerBean stays the passed object while bean is the stored record for its
			// userId, which may be null if nothing is stored.
			bean=customerDao.queryCustomer(customerBean.userId);
		}else if(split.length>2){
			hxId=split[2];
			bean=customerDao.getCustomerByHX(hxId);
			// In this branch customerBean becomes the DAO result, so a miss leaves it null and
			// getTraceData is not called.
			customerBean=bean;
		}
		//判断是否已添加好友
		if (bean!=null&&!TextUtils.isEmpty(bean.userId)){
			isMineCustFlag=true;
		}else {
			isMineCustFlag=false;
		}

		// initView must run before getTraceData so allTrace and adapter exist when the callback
		// appends to them.
		initView();
		if (customerBean!=null&&!TextUtils.isEmpty(customerBean.userId)){
			getTraceData();
		}
	}

	private void initView() {
		headHelper=HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("历史足迹");
		headHelper.mIv_head_right.setVisibility(View.GONE);
		headHelper.mIv_head_right.setBackgroundResource(R.drawable.search_title);
		allTrace=new ArrayList<CustomTraceBean>();
		listView=(ListView)findViewById(R.id.trace_lv);
		adapter=new TraceAdapter(allTrace,mContext,customerBean);
		listView.setAdapter(adapter);

		// isMineCustFlag is already set by onCreate, so the click listener is attached only for
		// customers found locally.
		if (isMineCustFlag){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// Only attentionWechat equal to 1 opens the chat; any other value makes a tap
					// do nothing.
					if(customerBean.attentionWechat==1) {

						CustomTraceBean message = allTrace.get(position);
						Intent intent = new Intent(TraceActivity.this,ChatActivity.class);
						intent.putExtra("userId",hxId);
						intent.putExtra("chatType", 1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("traceBean",message);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		}
	}

	private void getTraceData() {
		CommonUtils.LogPrint("customerBean.userId=="+customerBean.userId+";pageSize=="+ConstParam.Trace_limit);
		RequestBody formBody=new FormBody.Builder()
				.add("currentPageNo", "0")
				.add("pageSize",ConstParam.Trace_limit+"")
				.add("userId",customerBean.userId+"").build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/usertrack.do")
				.post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failure is only logged, and the list stays empty.
				CommonUtils.LogErrorPrint("arg1:===" + e);
			}
			@Override
			public void onResponse(Call call, Response arg1) throws IOException {
				CommonUtils.LogPrint("足迹列表:" + arg1);
				if (arg1.isSuccessful()) {
					// The body is read on the network thread before switching to the UI thread.
					final String bodycontent = arg1.body().string();
					final String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JsonArray Jarray = MyApp.getJsonParser()
										.parse(body).getAsJsonArray();
								for (JsonElement obj : Jarray) {
									Gson gson = MyApp.getGson();
									CustomTraceBean bean = gson.fromJson(obj,CustomTraceBean.class);
									// Items go into allTrace, the list the adapter was built over,
									// and refreshData then gets that same list.
									allTrace.add(bean);
								}
								if (adapter!=null)
									adapter.refreshData(allTrace);
							}
						});
					} else {
						// An empty result is only logged, and the list is left unchanged.
						CommonUtils.LogPrint("客户轨迹为空");
					}
				}
			}
		});
	}
}
