/*
 * Shows a paged, searchable list of orders fetched from a server and opens a detail screen for a
 * tapped order. getListData posts the page number, search keyword and status filter, and its
 * success callback appends the returned rows to list_1, which backs the adapter. The search
 * button, pull-to-refresh and load-more each change page, count or query, then call getListData
 * again. page and count must be reset together to 1 and 0 before reloading from the start, because
 * the "more pages" flag can is derived from both.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.bean.ResponseBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.httpUtils.HttpCallback;
import com.dorlarel.fmjiaju.util.httpUtils.HttpHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单中心
 */
public class OrderListActivity extends BaseActivity {
	private OrderListActivity mContext;
	private HeadHelper headHelper;
	private ListViewCompat mLv;

	private int page = 1;
	/**
	 * Running total of rows received since the last reload from page 1; compared against page
	 * times page size to set can.
	 */
	private int count = 0;
	/**
	 * True when every page loaded so far came back full, so load-more requests the next page;
	 * stays false until the first response arrives.
	 */
	private boolean can;

	/**
	 * Holds only the rows of the latest response, while list_1 accumulates all loaded pages and is
	 * the list the adapter shows.
	 */
	private List<FmOrderBean> list_0;
	private List<FmOrderBean> list_1;
	private OrderListAdapter adapter;

	private String query = "";
	private Map<String, Object> httpParams = new HashMap<>();
	private String statusStr="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		initView();
	}

	private void initView() {
		initHead();
		list_0 = new ArrayList<>();
		list_1 = new ArrayList<>();
		// A missing "type" extra becomes an empty status filter, so statusStr is never null when
		// sent as a request parameter.
		statusStr=getIntent().getStringExtra("type");
		if (statusStr == null) {
			statusStr = "";
		}
		
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		adapter = new OrderListAdapter(mContext, list_1);
		mLv.setAdapter(adapter);
		initListView(mLv);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is not an order; rows 1 to size map to list_1 index position-1, so
				// position 1 opens the first order.
				if (position >= 1 && position <= list_1.size()) {
					Intent intent = new Intent(mContext, FmOrderInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", (Serializable) list_1.get(position - 1));
					intent.putExtras(bundle);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			}
		});

		getListData();
	}

	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("订单中心");
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(mContext);
				// A new search restarts paging so its results replace the previous list instead of
				// being appended to it.
				query = headHelper.mHead_search_et.getText().toString().trim();
				page = 1;
				count = 0;
				getListData();
			}
		});
		headHelper.mHead_search_icon.setText("客户姓名/客户电话/订单号");
		headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() > 0) {
					headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
				} else {
					headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
					// Emptying the field only clears the keyword; the list is not reloaded until
					// search or refresh is triggered.
					query = "";
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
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
				getListData();
			}

			@Override
			public void onLoadMore() {
				if (can) {
					mContext.centerToast("加载更多");
					page++;
					getListData();
				} else {
					mContext.centerToast("已经是最后一页");
					// Ends the pull-up indicator here because no request is made that would
					// otherwise finish it.
					mContext.stopLoad(listview);
				}
			}
		});
	}

	private void getListData() {
		mContext.showUiWait();
		mContext.stopLoad(mLv);

		httpParams.clear();
		httpParams.put("currentPageNo", page);
		httpParams.put("pageSize", ConstParam.default_pageSize);
		httpParams.put("orgUserId", MyApp.getUserId_2());
		httpParams.put("keyword", query);
		httpParams.put("startDate", "");
		httpParams.put("endDate", "");
		httpParams.put("statusStr", statusStr);

		HttpHelper.obtain().post("https://203.0.113.10:8080/mob/app/order/findOrderList.do", httpParams,
				new HttpCallback<ResponseBean<List<FmOrderBean>>>() {
					@Override
					public void onSuccess(final ResponseBean responseBean) {
						String message = NetUtils.handleResponseBean(mContext, responseBean);
						if (!NetUtils.isArrayEmpty(message)) {
							// The lists and adapter are changed only inside runOnUiThread, since
							// views and their adapter data must be touched on the main thread.
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									list_0.clear();
									list_0 = (ArrayList<FmOrderBean>) responseBean.msg;
									// On page 1 the old rows are dropped so a refresh or new
									// search replaces the list; later pages append.
									if(page==1){
										list_1.clear();
									}
									list_1.addAll(list_0);
									if (adapter != null) {
										adapter.refreshData(list_1);
									}
									count = count + list_0.size();
									// With a page size of 10 on page 2, a total of 20 rows gives 0
									// and can becomes true; 15 rows gives -5, so the next
									// load-more reports the last page.
									int temp = count - (page * ConstParam.default_pageSize);
									can = temp >= 0;
								}
							});
						}
						mContext.cancelUiWait();
					}

					@Override
					public void onFailure(String e) {
						mContext.showFailureInfo(mContext, e);
					}
				});
	}
}
