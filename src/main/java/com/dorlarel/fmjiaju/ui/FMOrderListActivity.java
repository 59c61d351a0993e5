/*
 * Shows a paged, pull-to-refresh list of offline orders for the logged-in user. The list can be
 * narrowed by the "type" and "id" extras and by a keyword typed in the title bar. Every load goes
 * through getListData, which posts the page, page size, keyword and filters; on the UI thread it
 * then replaces the list for page 1 or appends to it for later pages. The fields page, count and
 * hasMore are shared paging state: a search, an emptied search box and a pull from the top reset
 * page to 1 and count to 0. A pull from the bottom asks for the next page only if the last answer
 * filled its page, and tapping a row opens its detail screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FmOrderListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.bean.ResponseBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.httpUtils.HttpCallback;
import com.dorlarel.fmjiaju.util.httpUtils.HttpHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.PullRecycleView.BaseAdapter;
import com.dorlarel.fmjiaju.widget.PullRecycleView.PullBaseView;
import com.dorlarel.fmjiaju.widget.PullRecycleView.PullRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMOrderListActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, PullBaseView.OnRefreshListener {


    private PullRecyclerView mRLv;
    private FmOrderListAdapter adapter;
    /**
     * pageItems holds the last page received; items is the very list handed to the adapter, so it
     * is only cleared or appended to, never reassigned.
     */
    private List<Object> pageItems,items;
    private FMOrderListActivity mContext;
    /**
     * page is the 1-based page to request; count totals the rows received since the last reset.
     */
    private int page = 1,count = 0;
    private boolean hasMore;
    private String query = "";
    private HeadHelper headHelper;
    /**
     * One map is reused for every request and is cleared and refilled on each call.
     */
    private Map<String, Object> httpParams = new HashMap<String, Object>();
    private String statusStr = "",custId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_recycleview);

        mContext = this;

        initView();

    }

    private void initView() {

        initHead();

        pageItems = new ArrayList<>();
        items = new ArrayList<>();

        statusStr = getIntent().getStringExtra("type");
        custId = getIntent().getStringExtra("id");
        // Missing extras become empty strings, so the request sends "" rather than null filters.
        if (statusStr == null)statusStr = "";
        if (custId == null)custId = "";
        mRLv = (PullRecyclerView) findViewById(R.id.recyclerView);
        mRLv.setOnRefreshListener(this);

        mRLv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FmOrderListAdapter(this, items);
        adapter.setOnItemClickListener(this);
        mRLv.setAdapter(adapter);

        getListData();
    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("线下订单");
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.hideSoftKeyboard(mContext);
                        // The keyword is trimmed, so a box holding only spaces searches with an
                        // empty keyword.
                        query = headHelper.mHead_search_et.getText().toString().trim();
                        // a new search starts again from the first page
                        page = 1;
                        count = 0;
                        getListData();
                    }
                }
        );

        headHelper.mHead_search_icon.setText("客户姓名/客户电话/订单号");


        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the box reloads the unfiltered first page at once, while typing only
                // toggles the clear icon and waits for the search button; the outer this is needed
                // because the parameter count hides the field.
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    query = "";
                    page = 1;
                    FMOrderListActivity.this.count = 0;
                    getListData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getListData() {

        mContext.showUiWait();

        httpParams.clear();
        //组装参数
        httpParams.put("currentPageNo", page);
        httpParams.put("pageSize", ConstParam.default_pageSize);
        httpParams.put("orgUserId", MyApp.getUserId_2());
        httpParams.put("keyword", query);
        // Dates are always sent empty, so this screen applies no date range.
        httpParams.put("startDate", "");
        httpParams.put("endDate", "");
        httpParams.put("statusStr", statusStr);
        httpParams.put("custId", custId);

        HttpHelper.obtain().post("https://203.0.113.10:8080/mob/app/order/findOrderList.do",httpParams,
                new HttpCallback<ResponseBean<List<FmOrderBean>>>() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        String body = NetUtils.handleResponseBean(mContext,responseBean);
                        // When the body is judged empty, items, count and hasMore keep their
                        // previous values and only the wait dialog closes.
                        if (!NetUtils.isArrayEmpty(body)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    pageItems.clear();
                                    // pageItems is replaced by a fresh list parsed from the body,
                                    // so the clear above only empties the previous page's list.
                                    pageItems = MyApp.getGson().fromJson(body, new TypeToken<List<FmOrderBean>>() {}.getType());
                                    // Page 1 replaces the shown rows; any later page is appended
                                    // after them.
                                    if (page == 1) {
                                        items.clear();
                                    }

                                    items.addAll(pageItems);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    count += pageItems.size();
                                    // hasMore is true only when the total fills every page so far:
                                    // with a page size of 10, 10 rows on page 1 give cut 0 and
                                    // more to load, while 7 rows give cut -3 and stop paging.
                                    int cut = count - page * ConstParam.default_pageSize;
                                    if (cut >= 0) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }

                                }
                            });
                        }


                        mContext.cancelUiWait();
                    }

                    @Override
                    public void onFailure(String e) {
                        mContext.showFailureInfo(mContext,e);
                    }
                });


    }


    @Override
    public void onItemClick(int position) {
        // Ignores any position outside 0 to items.size()-1 before the cast and lookup.
        if (position < 0 || position > items.size() - 1) {
            return;
        }

        Intent intent = new Intent(mContext,FmOrderInfoActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("bean",(FmOrderBean) items.get(position));
        intent.putExtras(b);
        intent.putExtra("type",2);
        startActivity(intent);

    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {

        // A pull from the top drops the paging state and reloads page 1; the indicator closes
        // right away, not when the answer arrives.
        page = 1;
        count = 0;
        getListData();
        mRLv.onHeaderRefreshComplete();

    }

    @Override
    public void onFooterRefresh(PullBaseView view) {

        // page advances only when the last answer filled its page; otherwise the user is told this
        // is the last page and no request is sent.
        if (hasMore) {
            mContext.centerToast(UIUtils.getString(R.string.pull_to_refresh_more));
            page += 1;
            getListData();
        } else {
            mContext.centerToast(UIUtils.getString(R.string.pull_to_refresh_last_page));
        }

        mRLv.onFooterRefreshComplete();

    }


}
