/*
 * Lists replenishment requests in two tabs, pending and processed, with keyword search,
 * pull-to-refresh and paged load-more. Tab change, search, refresh and returning from a finished
 * approval all reset page and count to the first page before calling getListData. Load-more only
 * advances page. getListData posts the filters and page number, parses the JSON array into list_0
 * as the current page, and appends it to list_1, which backs the adapter. The running count of
 * received rows decides whether another page may exist, and this is stored in can for onLoadMore.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SupplyApprovalLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class ReplenishApprovalActivity extends BaseActivity{
	/**
	 * list_0 holds only the rows of the latest response; list_1 accumulates all pages and is what
	 * the adapter and item clicks read.
	 */
	private List<ApprovalBean> list_0;private List<ApprovalBean> list_1;private SupplyApprovalLvAdapter adapter;
	private HeadHelper headHelper; private ReplenishApprovalActivity mContext;
	/**
	 * page is 1-based; count is the number of rows received since the last reset.
	 */
	private ListViewCompat mLv;private int page = 1;private int count = 0;
	
	/**
	 * Set after each page arrives and false until the first response, so load-more does nothing
	 * before then.
	 */
	private boolean can;//上拉刷新
	private int status;//状态：未处理：-1  已处理完成：0
	private String key = "";//关键字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		
		list_0 = new ArrayList<ApprovalBean>();
		list_1 = new ArrayList<ApprovalBean>();
		
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_third_middle_head.setVisibility(View.GONE);
		headHelper.mRb_first_middle_head.setText("处理中");
		headHelper.mRb_second_middle_head.setText("已处理");
		// The first tab is checked before the listener is attached, so this initial selection does
		// not trigger a load; the explicit call at the end of initView does.
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		status = -1;
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs restarts paging but keeps the current search key.
				page = 1;
				count = 0;
				switch (checkedId) {
				case R.id.rb_first_middle_head:
					//未处理
					status = -1;
					break;

				case R.id.rb_second_middle_head:
					//已处理
					status = 0;
					break;
				}
				getListData(status, key);
			}
		});
		
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new keyword replaces the old one and restarts from page one; an empty field
				// searches with an empty key.
				key = headHelper.mHead_search_et.getText().toString().trim();
				page = 1;
				count = 0;
				getListData(status, key);
			}
		});
		
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		mLv.setDivider(UIUtils.getDrawable(R.drawable.divider));
		mLv.setDividerHeight(EaseCommonUtils.dp2px(mContext, 10));
		// The adapter is bound to list_1 itself, and refreshData is passed that same list after
		// each load.
		adapter = new SupplyApprovalLvAdapter(mContext, list_1);
		mLv.setAdapter(adapter);
		initListView(mLv);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(mContext, ReplenishApprDetailActivity.class);
				Bundle bundle = new Bundle();
				// Positions are shifted by one relative to list_1, so position 1 opens the first
				// request. The detail screen is started with request code 0, which
				// onActivityResult matches.
				bundle.putSerializable("bean", list_1.get(position-1));
				intent.putExtras(bundle );
				mContext.startActivityForResult(intent,0);
			}
		});
		
		//获取补货申请列表
		getListData(status, key);
	}

	/**
	 * 获取补货申请列表
	 * @param status 状态:未处理-1  已处理完成0
	 * @param key 关键字
	 */
	private void getListData(int status,String key) {
		// Ends any running refresh or load-more indicator before the new request.
		mContext.stopLoad(mLv);
		//UI等待
		mContext.showUiWait();

		// stockid is always sent as -1; nowpage and pagesize select the page on the server.
		RequestBody formBody = new FormBody.Builder()
		.add("lockUserID", MyApp.getUserId_2())
		.add("stockid", "-1")
		.add("status", status+"")
		.add("key", key)
		.add("nowpage", page+"")
		.add("pagesize", ConstParam.default_pageSize+"")
		.build();
		CommonUtils.LogPrint("补货单参数：lockUserID=="+MyApp.getUserId_2()+";status=="+status);
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/todorepapplylist.do")
				.post(formBody)
				.build();
		Call call = MyApp.getOkHttp().newCall(request);
		call.enqueue(new okhttp3.Callback() {
			
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {	
				if(response.isSuccessful()){
					CommonUtils.LogPrint("补货单列表:"+response);
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext, bodycontent);
					
					// When NetUtils reports the array as empty, neither list nor count is touched.
					if(!NetUtils.isArrayEmpty(body)){
						
						//清空数据源
						list_0.clear();
						JsonParser parser = MyApp.getJsonParser();
						final JsonArray Jarray = parser.parse(body).getAsJsonArray();
						
						mContext.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								for (JsonElement obj : Jarray) {
									ApprovalBean gsonInfo = MyApp.getGson().fromJson(obj, ApprovalBean.class);
									list_0.add(gsonInfo);
									count ++;
								}
								// Only a first-page load replaces the shown rows; later pages are
								// appended.
								if(page==1){
									//清空数据源
									list_1.clear();
								}
								list_1.addAll(list_0);
								if(adapter!=null){
									adapter.refreshData(list_1);
								}
								//判断是否可以继续上拉刷新
								int morepage = count-page*(ConstParam.default_pageSize);
								can = (morepage<0)?false:true;
							}
						});
					}
				}else {
					CommonUtils.LogPrint("response:"+response);
				}
				
				//取消UI等待
				mContext.cancelUiWait();
				}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}
		});
	}
	
	private void initListView(final ListViewCompat listview) {
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				count = 0;
				getListData(status, key);
			}
			
			@Override
			public void onLoadMore() {
				//获取更多数据
				if(can){
					mContext.centerToast("加载更多");
					page += 1;
					getListData(status, key);
				}else{
					mContext.centerToast("已经是最后一页");
					// Stops the footer indicator here because no request is made that would end
					// it.
					mContext.stopLoad(listview);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK, which the detail screen sends after a successful
		// decision, reloads the current tab from page one.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				//刷新列表
				page = 1;
				count = 0;
				//获取补货申请列表
				getListData(status, key);
				break;
			}
		}
	}
}
