/*
 * Shows a paged list of the current user's appeals with pull-to-refresh and load-more. initData
 * creates the URL and both lists, and initView binds the adapter to items and requests the first
 * page. getListData posts the user id, page number and page size. The response is parsed into a
 * JsonArray on the network thread, then turned into beans on the UI thread, added to items and
 * pushed to the adapter. The fields page, count and can carry paging state between the list
 * listener and the callback, and every outcome calls stopLoad on the list.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SignExplainLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SignExplainBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我的申述列表页面
 */
@Deprecated
public class SignExplainListActivity extends BaseActivity {
	private SignExplainListActivity mContext;
	private HeadHelper headHelper;
	private ListViewCompat mLv;
	private String url_appeallist;
	/**
	 * One-based page number, sent as nowpage.
	 */
	protected int page = 1;
	/**
	 * Backing list of the adapter; newItems holds only the beans from the latest response.
	 */
	private List<SignExplainBean> items;
	private List<SignExplainBean> newItems;
	private SignExplainLvAdapter adapter;
	/**
	 * Set after each non-empty page; onLoadMore reads it to decide whether to request another
	 * page.
	 */
	protected boolean can;
	/**
	 * Total beans received since the last refresh.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		// initData must run first because initView builds the adapter on items and requests
		// url_appeallist.
		initData();
		initView();
	}

	private void initData() {
		url_appeallist = "https://203.0.113.1:8080/mob/api/userappeallist.do";// 我的申述列表
		items = new ArrayList<SignExplainBean>();
		newItems = new ArrayList<SignExplainBean>();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("我的申述");
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		adapter = new SignExplainLvAdapter(mContext, items);
		mLv.setAdapter(adapter);
		initListView(mLv);
		getListData(url_appeallist);
	}

	private void initListView(ListViewCompat listview) {
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				// count is reset together with page so that the has-more check starts again from
				// zero.
				count = 0;
				getListData(url_appeallist);
			}

			@Override
			public void onLoadMore() {
				// When can is false, no request is made and the loading state is stopped at once.
				if (can) {
					mContext.centerToast("加载更多");
					page++;
					getListData(url_appeallist);
				} else {
					mContext.centerToast("已经是最后一页");
					mContext.stopLoad(mLv);
				}
			}
		});
	}

	public void getListData(String url) {
		RequestBody formBody = new FormBody.Builder().add("lockUserID", MyApp.getUserId_2()).add("nowpage", "" + page).add("pagenum", "" + ConstParam.default_pageSize).build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.stopLoad(mLv);
						mContext.showFailureInfo(mContext, e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Cleared on the network thread before any beans from this response are added on
				// the UI thread.
				newItems.clear();
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("我的申述列表:" + response);
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// An empty array keeps the current items and leaves can unchanged.
					if (!NetUtils.isArrayEmpty(body)) {
						JsonParser parser = new JsonParser();
						// Parsing happens off the UI thread; the array is final so the Runnable
						// can capture it.
						final JsonArray jsonArray = parser.parse(body).getAsJsonArray();
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// GSON使用，由JSON转成Bean
								for (JsonElement obj : jsonArray) {
									SignExplainBean gsonInfo = MyApp.getGson().fromJson(obj, SignExplainBean.class);
									newItems.add(gsonInfo);
									count++;
								}
								// Page 1 replaces the list; later pages append to it.
								if (page == 1) {
									items.clear();
								}
								items.addAll(newItems);
								if (null != adapter) {
									adapter.refreshData(items);
								}
								// With a page size of 10, a first page of 10 rows gives 10 - 10 =
								// 0, so can is true; a first page of 7 rows gives 7 - 10 = -3, so
								// can is false.
								int n = count - page * ConstParam.default_pageSize;
								if (n >= 0) {
									can = true;
								} else {
									can = false;
								}
								mContext.stopLoad(mLv);
							}
						});
					} else {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mContext.stopLoad(mLv);
							}
						});
					}
				} else {
					CommonUtils.LogPrint("response==" + response);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mContext.stopLoad(mLv);
						}
					});
				}
				// Runs after every HTTP response, while the UI updates above may still be queued.
				mContext.cancelUiWait();
			}
		});

	}
}
