/*
 * Shows a paged, searchable list of charge records to review, split by a two-button header into a
 * pending tab and a processed tab. Tab switches, searches, pull-to-refresh and onResume all go
 * through refresh, which resets the current tab's paging before getList runs; load-more instead
 * advances the page counters. getListData posts a form through the shared OkHttp client, parses
 * the reply on the UI thread and passes it to a DataGetListener that merges rows and decides
 * whether more pages exist. The processed tab merges statuses 1 and 2 into list_23, each fetched
 * with half a page.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ChargeApprovalLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChargeApproveBean;
import com.dorlarel.fmjiaju.bean.ChargeApproveListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 收费信息审核列表
 */
@Deprecated
public class ChargeApproveActivity extends BaseActivity{
	private   ChargeApproveActivity mContext;
	private   HeadHelper headHelper;
	private   ListViewCompat mLv;
	private   ChargeApprovalLvAdapter adapter;
	/**
	 * Also decides which list the adapter shows and which list a tapped row is read from.
	 */
	private   int headType;//0.处理中 1.已处理
	private  String query="";
	
	/**
	 * Suffix 1 tracks status 0 (pending); suffixes 2 and 3 track statuses 1 and 2, merged in the
	 * processed tab. Each count adds up the rows received since the last refresh.
	 */
	private  int page1=1;
	private  int count1 = 0;
	private  int page2=1;
	/**
	 * Rows requested per page for the two processed sources, reassigned in getList before every
	 * processed-tab fetch.
	 */
	private  int limit2=0;
	private  int count2 = 0;
	private  int page3=1;
	private  int limit3=0;
	private  int count3 = 0;
	private  boolean can1 = true;//是否能上拉加载更多
	private  boolean can2 = true;
	private  boolean can3 = true;
	
	private List<ChargeApproveListBean> list_1;
	private List<ChargeApproveListBean> list_2;
	private List<ChargeApproveListBean> list_3;
	/**
	 * Always list_2 followed by list_3, so status 1 rows come before status 2 rows.
	 */
	private List<ChargeApproveListBean> list_23;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		list_1 = new ArrayList<>();
		list_2 = new ArrayList<>();
		list_3 = new ArrayList<>();
		list_23 = new ArrayList<>();
		initView();
	}

	private void initView(){
		headHelper = HeadHelper.with(mContext); 
		headHelper.setTitleBackgroundWhite(mContext) ;//如果想改变titleBar的颜色看这儿
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_third_middle_head.setVisibility(View.GONE);
		
		
		headHelper.mRb_first_middle_head.setText("处理中");
		headHelper.mRb_second_middle_head.setText("已处理");
		// The first button is checked before the listener is attached, so this initial selection
		// triggers no load; onResume does the first load.
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		headType = 0;
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first_middle_head:
					headType = 0;
					break;
				case R.id.rb_second_middle_head:
					headType = 1;
					break;
				default:
					break;
				}
				refresh();
			}
		});
		
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is kept and sent with every later request, including load-more pages,
				// until the search is run again.
				query = headHelper.mHead_search_et.getText().toString().trim();
				refresh();
			}
		});
		
		
		mLv = (ListViewCompat)findViewById(R.id.lv_lvcompat);
		adapter = new ChargeApprovalLvAdapter(mContext,list_1);
		mLv.setAdapter(adapter);
		initListView(mLv);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(mContext,ChargeApprovalDetailActivity.class);
				Bundle bundle=new Bundle();
				if(headType==0){
					// The position is shifted down by one before indexing, so position 1 maps to
					// the first bean.
					bundle.putSerializable("bean", (Serializable) list_1.get(position-1));
				}else if(1==headType){
					bundle.putSerializable("bean", (Serializable) list_23.get(position-1));
				}
				intent.putExtras(bundle);
				intent.putExtra("type", headType);
				mContext.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on each resume, so returning from the detail screen shows fresh
		// data.
		refresh();
	}
	
	private void getList(){
		// No request is made unless the user's post type is "2" or "3".
		if("3".equals(MyApp.getPostType())||"2".equals(MyApp.getPostType())){
			switch (headType) {
			case 0:
				getListData(0,query,page1,ConstParam.default_pageSize,new DataGetListener() {
					@Override
					public void onClick(View v, Map<String, Object> data) {
						ChargeApproveBean bean = (ChargeApproveBean) data.get("bean");
						if(bean!=null){
							// Example with a page size of 10: page 1 gives 10 rows, so 10-10=0 and
							// more pages are allowed; page 2 gives 4, so 14-20=-6 and can1 turns
							// false.
							count1 += bean.data.size();
							if(page1==1){
								// Clearing on page 1 makes a refresh replace the rows instead of
								// appending to them.
								list_1.clear();
							}
							list_1.addAll(bean.data);
							if(adapter!=null&&headType==0)
								adapter.refreshData(list_1);
							int i =count1-page1*ConstParam.default_pageSize;
							can1 = i<0?false:true;
						}
					}
				});
				break;
			case 1:
				list_23.clear();
				// The source that can still load gets half a page. If neither can, the limits keep
				// their old values, but no request is sent below.
				if (can2&&can3) {
					limit2 = ConstParam.default_pageSize/2;
					limit3 = ConstParam.default_pageSize/2;
				}else if(can2&&!can3){
					limit2 = ConstParam.default_pageSize/2;
					limit3 = 0;
				}else if(can3&&!can2){
					limit2 = 0;
					limit3 = ConstParam.default_pageSize/2;
				}
				if (can2) {
					getListData(1,query,page2,limit2,new DataGetListener() {
						@Override
						public void onClick(View v, Map<String, Object> data) {
							ChargeApproveBean bean = (ChargeApproveBean) data.get("bean");
							if(bean!=null){
								count2 += bean.data.size();
								if(page2==1){
									list_2.clear();
								}
								list_2.addAll(bean.data);
								// Uses the current limit2. Example: limit 5 and 8 rows after page
								// 2 give 8-10<0, which stops further pages.
								int i =count2-page2*limit2;
								can2 = i<0?false:true;
								// Rebuilt after each reply because the two requests can complete
								// in either order.
								list_23.clear();
								list_23.addAll(list_2);
								list_23.addAll(list_3);
								if(adapter!=null&&headType==1)
									adapter.refreshData(list_23);
							}
						}
					});
				}
				if (can3) {
					getListData(2,query,page3,limit3,new DataGetListener() {
						@Override
						public void onClick(View v, Map<String, Object> data) {
							ChargeApproveBean bean = (ChargeApproveBean) data.get("bean");
							if(bean!=null){
								count3 += bean.data.size();
								if(page3==1){
									list_3.clear();
								}
								list_3.addAll(bean.data);
								int i =count3-page3*limit3;
								can3 = i<0?false:true;
								list_23.clear();
								list_23.addAll(list_2);
								list_23.addAll(list_3);
								if(adapter!=null&&headType==1)
									adapter.refreshData(list_23);
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void getListData(int status,String query,int page,int limit,final DataGetListener listener){
		// Ends any running pull indicator before the wait dialog is shown.
		mContext.stopLoad(mLv);
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder()
		.add("activeUser", MyApp.getUserId_2())
		.add("status", status+"")
		.add("query", query)
		.add("page", page+"")
		.add("limit", limit+"")
		.build();
		CommonUtils.LogPrint("收费信息审核参数："+"auditUser=="+MyApp.getUserId_2()+";status=="+status+";");
		Request request = new Request.Builder()
		.url("https://203.0.113.10:8080/mob/api/getchargelist.do")
		.post(formBody)
		.build();
		// enqueue calls back on a background thread, so parsing and list updates are posted with
		// runOnUiThread.
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}
			@Override
			public void onResponse(Call response, Response backinfo) throws IOException {
				// Unsuccessful responses and empty handled bodies never reach the listener, so
				// page counters and can flags stay as they were.
				if (backinfo.isSuccessful()) {
					CommonUtils.LogPrint("收费信息审核列表:"+backinfo);
					final String bodycontent = backinfo.body().string();
					final String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isEmpty(body)){
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								ChargeApproveBean gsonInfo = MyApp.getGson().fromJson(body, ChargeApproveBean.class);
								HashMap<String, Object> data = new HashMap<>();
								data.put("bean", gsonInfo);
								listener.onClick(null, data);
							}
						});
					}
				}else{
					CommonUtils.LogPrint("response:"+backinfo);
				}
				
				// Runs after every response, even before the posted UI work has parsed the data.
				// The failure path does not reach it.
				mContext.cancelUiWait();
			}
		});
	}
	
	private void initListView(ListViewCompat listview) {
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
			@Override
			public void onLoadMore() {
				// Load-more advances only the sources that may still have rows, then fetches with
				// the incremented pages.
				switch (headType) {
				case 0:
					if(can1){
						mContext.centerToast("加载更多");
						page1++;
						getList();
					}else{
						mContext.centerToast("已经是最后一页");
						mContext.stopLoad(mLv);
					}
					break;
				case 1:
					// The processed tab keeps loading while either source has more; a finished
					// source is skipped in getList.
					if (can2||can3) {
						mContext.centerToast("加载更多");
						if (can2) {
							page2++;
						}
						if (can3) {
							page3++;
						}
						getList();
					}else{
						mContext.centerToast("已经是最后一页");
						mContext.stopLoad(mLv);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Resets paging only for the visible tab. Its list is cleared later, when page 1 comes back.
	 */
	private void refresh() {
		switch (headType) {
		case 0:
			page1 = 1;
			count1 = 0;
			can1 = true;
			break;
		case 1:
			page2 = 1;
			count2 = 0;
			page3 = 1;
			count3 = 0;
			can2 = true;
			can3 = true;
			break;
		default:
			break;
		}
		getList();
	}
}
