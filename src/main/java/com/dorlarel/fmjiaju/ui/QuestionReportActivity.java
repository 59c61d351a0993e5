/*
 * Lists question reports for the current user in two tabs, pending (mStatus 0) and reported
 * (mStatus 1), with search, pull to refresh and load more. getListData posts liableId, mStatus,
 * query, page and limit; the reported tab also asks for newest report first. Each reply is parsed
 * into a ReportBean, and its rows are held in list_0 and appended to list_1, the list the adapter
 * shows. list_1 is cleared when page is 1. The running count decides whether load more may fetch
 * another page. Each trigger (tab change, search, refresh and onResume) resets page and count to
 * restart from page 1.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ReportBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 问题汇报（废弃）
 *
 */
@Deprecated
public class QuestionReportActivity extends BaseActivity {
	private QuestionReportActivity mContext;
	private HeadHelper headHelper;
	private ListViewCompat mLv;
	/**
	 * Holds only the rows of the latest reply.
	 */
	private List<ReportListBean> list_0;
	/**
	 * Accumulates rows from all loaded pages; the adapter and item clicks read this list.
	 */
	private List<ReportListBean> list_1;
	private InstallReportLvAdapter adapter;
	
	/**
	 * One-based page number sent to the server.
	 */
	private int page = 1;
	/**
	 * Total rows received since the last reset to page 1.
	 */
	private int count = 0;
	/**
	 * Whether another page may exist, set after each reply.
	 */
	private boolean can;
	private String mStatus = "0";
	private String query = "";
	/**
	 * Selects the request form: 0 for pending, 1 for reported.
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		list_0 = new ArrayList<ReportListBean>();
		list_1 = new ArrayList<ReportListBean>();
	}
	
	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_third_middle_head.setVisibility(View.GONE);
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);//默认显示左侧
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mRb_first_middle_head.setText("待处理");
		headHelper.mRb_second_middle_head.setText("已汇报");

		//通过checkid切换待处理/已汇报列表
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any tab change restarts paging before fetching with the new status.
						page=1;
						count=0;
						switch (checkedId) {
						case R.id.rb_first_middle_head:
							type=0;
							mStatus="0";
							break;
						case R.id.rb_second_middle_head:
							type=1;
							mStatus="1";
							break;

						default:
							break;
						}
						getListData();
					}
				});
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed search text is kept in query and the list is reloaded from page 1.
				query = headHelper.mHead_search_et.getText().toString().trim();
				page=1;
				count=0;
				getListData();
			}
		});
		headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
				}else{
					headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
					// Emptying the field clears query without fetching; the next fetch is
					// unfiltered.
					query = "";
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		// Bound to list_1 with type 0; refreshData later passes the current type.
		adapter = new InstallReportLvAdapter(mContext, list_1, type);
		mLv.setAdapter(adapter);
		initListView(mLv);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(mContext, QuestionReportDetailActivity.class);
				Bundle bundle = new Bundle();
				// The list's row 0 is not a data row, so row n maps to list_1 index n-1.
				bundle.putSerializable("bean", (Serializable)list_1.get(position-1));
            	intent.putExtras(bundle);
            	mContext.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// No fetch happens in onCreate, so this gives the first load and also refreshes page 1 on
		// return from the detail screen.
		page=1;
		count=0;
		getListData();
	}
	
	private void getListData(){
        mContext.showUiWait();
        // Ends any pull or load animation still running before the new request.
        mContext.stopLoad(mLv);
        CommonUtils.LogPrint("问题汇报参数：liableId=="+MyApp.getUserId_2()+";mStatus=="+mStatus);
        RequestBody formBody = null;
        // Both forms send the same fields; only the reported form adds orderByReportTime desc.
        if(type==0){//待处理
        	formBody = new FormBody.Builder()
					 	.add("liableId", MyApp.getUserId_2())
		        		.add("mStatus", mStatus)//0:待处理  1:已汇报
		        		.add("query", query)//搜索
		        		.add("page", ""+page)
		        		.add("limit", ""+ConstParam.default_pageSize)
					 	.build();
        }else if(1==type){//已汇报
        	formBody = new FormBody.Builder()
				 	.add("liableId", MyApp.getUserId_2())
	        		.add("mStatus", mStatus)//0:待处理  1:已汇报
	        		.add("query", query)//搜索
	        		.add("page", ""+page)
	        		.add("limit", ""+ConstParam.default_pageSize)
	        		.add("orderByReportTime", "desc")
	        		.build();//汇报时间倒序排列
        }
        final Request request=new Request.Builder()
        						.url("https://203.0.113.10:8080/mob/api/questionlist.do")
        						.post(formBody)
        						.build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}
			@Override
			public void onResponse(Call call, Response response)throws IOException {
				if(response.isSuccessful()){
					CommonUtils.LogPrint("问题汇报:"+response);
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext, bodycontent);
					if(!NetUtils.isEmpty(body)){
						list_0.clear();
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ReportBean gsonInfo = MyApp.getGson().fromJson(body, ReportBean.class);
								// data holds the rows of the requested page.
								list_0.addAll(gsonInfo.data);
								count = count + list_0.size();
								// Page 1 replaces the shown rows; later pages append to them.
								if(1==page){
					        		list_1.clear();
					        	}
								list_1.addAll(list_0);
								if(adapter!=null){
									adapter.refreshData(list_1,type);
								}
								// With a page size of 10, page 2 bringing 10 then 7 rows gives
								// count 17 and tmp 17-20 = -3, so can is false; a full second page
								// gives 20-20 = 0 and can stays true.
								int tmp=0;
					    		tmp=count-page*ConstParam.default_pageSize;
					    		can=true;
					    		if(tmp<0){
					    			can=false;
					    		}
							}
						});
					}
				}else{
					CommonUtils.LogPrint("response:"+response);
				}
				mContext.cancelUiWait();
			}
		});
	}
	
	private void initListView(ListViewCompat listview){
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		//为列表添加刷新和加载更多监听器
		listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
			@Override
			public void onRefresh() {
				page=1;
				count=0;
				getListData();
			}
			@Override
			public void onLoadMore() {
				// Only when the last reply filled its page does load more move to the next page;
				// otherwise it shows a toast and stops the loading view.
				if(can){
					mContext.centerToast("加载更多");
					page++;
					getListData();
				}else{
					mContext.centerToast("已经是最后一页");
					mContext.stopLoad(listview);
				}
			}
		});
	}
	
	

}
