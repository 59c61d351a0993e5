/*
 * Lists market customers for management with keyword search, paging and pull-to-refresh, and opens
 * a chat profile for a tapped customer who has a store and an owner. initHead sets up the search
 * bar, whose search button and the clearing of its text both reset paging and call getListData
 * with the current query. getListData posts page, page size and keyword, then merges the returned
 * JSON array into dataList on the UI thread the same way for every caller. Tapping a row asks
 * CustomerUtils for the customer's belong records and, from its callback, starts
 * ChatUserInfoActivity with the first record converted to a CustomerBean.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MineMarketCustLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 市场客户管理
 */
public class MarketUserManagerActivity extends BaseActivity {

    /**
     * The activity itself, typed as BaseActivity so the anonymous callbacks can use its toast,
     * wait-dialog and stopLoad helpers.
     */
    private BaseActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat listview;
    private MineMarketCustLvAdapter adapter;
    /**
     * Recomputed after each non-empty response; true when the rows loaded so far fill every
     * requested page, allowing onLoadMore to fetch the next one.
     */
    private boolean can;

    /**
     * page is the 1-based page sent as currentPageNo; count is the running row total since the
     * last reset to page 1.
     */
    private int page = 1;
    private int count = 0;
    /**
     * dataList backs the adapter and is indexed by row taps; tempList holds only the latest
     * response's rows.
     */
    private List<CuMarkUserBean> dataList;
    private List<CuMarkUserBean> tempList;
    /**
     * Keyword sent with every request; an empty string is sent when nothing was searched. It
     * changes only on the search button or when the box is emptied, so typing alone does not alter
     * the next refresh.
     */
    private String query = "";
    /**
     * cuBelongList is whatever getCustInfo returned and is read later inside its callback;
     * cuBelongBean is that list's first entry.
     */
    private CuBelongBean cuBelongBean;
    private List<CuBelongBean> cuBelongList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_pool);
        mContext = MarketUserManagerActivity.this;
        dataList = new ArrayList<>();
        tempList = new ArrayList<>();
        initView();
    }

    private void initView() {
        initHead();

        listview = (ListViewCompat) findViewById(R.id.lv_grab_pool);
        adapter = new MineMarketCustLvAdapter(mContext, dataList, 1);
        // Called by the adapter after an assignment; reloading from page 1 replaces all rows.
        adapter.setOnGetDataListener(new MineMarketCustLvAdapter.OnGetDataListener() {
            @Override
            public void onGetDataClick() {
                CommonUtils.LogPrint("分配成功，需要刷新数据");
                page = 1;
                count = 0;
                getListData();
            }
        });
        listview.setAdapter(adapter);
        initListView(listview);

        // Returning false hides the keyboard on touch without consuming the event, so scrolling
        // and item clicks still work.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideSoftKeyboard(mContext);
                return false;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions are offset by one from dataList, so only 1 to size map to a row
                // (position 1 is index 0); any other position is ignored.
                if (position >= 1 && position <= dataList.size()) {
                    // Rows without a storeId ignore the tap silently; rows with a storeId but no
                    // belong id get the toast below.
                    if (!TextUtils.isEmpty(dataList.get(position - 1).storeId)) {
                        final CuMarkUserBean cuMarkUserBean = dataList.get(position - 1);
                        if (cuMarkUserBean != null && cuMarkUserBean.belong != null && cuMarkUserBean.belong.id != null && !TextUtils.isEmpty(cuMarkUserBean.belong.id)) {
                            // The callback reads the field assigned from this call's return value
                            // and does nothing when that list is empty.
                            cuBelongList = CustomerUtils.getCustInfo(mContext, dataList.get(position - 1).storeId, dataList.get(position - 1).userId, new DataGetListener() {
                                @Override
                                public void onClick(View v, Map<String, Object> map) {
                                    if (cuBelongList.size() > 0) {
                                        cuBelongBean = cuBelongList.get(0);
                                        if (cuBelongBean != null) {
                                            CustomerBean bean = CustomerUtils.getCuBelongCustomerBean(cuBelongBean);
                                            // The converted bean travels as the serializable
                                            // "bean" extra and the row's storeId as a separate
                                            // extra; position is final so this callback can still
                                            // read the row.
                                            Intent intent = new Intent(MarketUserManagerActivity.this.mContext, ChatUserInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bean", bean);
                                            intent.putExtras(bundle);
                                            intent.putExtra("storeId", dataList.get(position - 1).storeId);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            mContext.centerToast("此客户尚未被店面接待");
                        }
                    }
                }
            }
        });
        getListData();
    }


    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("市场客户管理");
        // The search area is made visible and its button reads the trimmed text as the new query
        // before reloading page 1.
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext); //隐藏键盘
                query = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getListData();
            }
        });
        headHelper.mHead_search_icon.setText("客户姓名/客户电话");
        // Only onTextChanged acts: non-empty text shows the delete icon, while emptied text hides
        // it and reloads the unfiltered list at once.
        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    query = "";
                    page = 1;
                    // The callback's count parameter shadows the field, so the qualified name is
                    // needed to reset the row total.
                    MarketUserManagerActivity.this.count = 0;
                    getListData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // When can is false no request is sent, so stopLoad must end the pull-up indicator
                // here.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData();
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * 请求市场客户管理列表数据
     */
    public void getListData() {
        // The pull indicator is stopped when the request starts, not when the result arrives.
        mContext.showUiWait();
        mContext.stopLoad(listview);
        // The parameter names currentPageNo, pageSize and keyWord are what this endpoint receives;
        // query is sent even when empty.
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", "" + page)
                .add("pageSize", "" + ConstParam.default_pageSize)
                .add("keyWord", query)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/findCuMarkUserListAdmin.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("市场客户管理列表接口:" + response);
                if (response.isSuccessful()) {
                    // The body is read on OkHttp's worker thread; an unsuccessful response or
                    // empty array leaves dataList and can unchanged.
                    String json = response.body().string();
                    json = NetUtils.handleJson(mContext, json);
                    if (!NetUtils.isArrayEmpty(json)) {
                        tempList.clear();
                        final JsonArray jsonArray = MyApp.getJsonParser().parse(json).getAsJsonArray();
                        // Bean parsing and adapter updates run on the UI thread because they touch
                        // the list view's data.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : jsonArray) {
                                    CuMarkUserBean info = MyApp.getGson().fromJson(obj, CuMarkUserBean.class);
                                    tempList.add(info);
                                }
                                // Page 1 replaces the rows, which is how a new search or refresh
                                // drops the old results; later pages append.
                                if (page == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(tempList);
                                if (adapter != null) {
                                    adapter.refreshData(dataList);
                                }
                                count += tempList.size();
                                // With a page size of 10: page 1 returning 10 rows gives count 10,
                                // end 0, can true; page 2 returning 3 gives count 13, end -7, can
                                // false.
                                int end = count - page * ConstParam.default_pageSize;
                                can = end < 0 ? false : true;
                            }
                        });
                    }
                }
                // Runs for every response, possibly before the posted Runnable has refreshed the
                // list.
                mContext.cancelUiWait();
            }
        });
    }
}
