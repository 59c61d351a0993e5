/*
 * Shows a paged, searchable list of orders under two tabs, one for orders awaiting audit and one
 * for orders already audited, loaded from the server page by page. The tab radio group sets
 * headType, and refresh, load-more and search all branch on it to call getFirstListData or
 * getSecondListData. Each fetch runs asynchronously and then, on the UI thread, merges the new
 * page into that tab's accumulated list and hands it to the single shared adapter. Tapping a
 * pending order opens its detail for a result, and a RESULT_OK return reloads the pending tab from
 * page one.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmHasAuditOrderBean;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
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
 * 订单审核列表(待审核/已审核)
 */

public class FmOrderAuditActivity extends BaseActivity {
    private ListViewCompat mLv;
    private FmOrderAuditActivity mContext;
    private HeadHelper headHelper;
    /**
     * Suffix 0 holds the most recent page only and suffix 1 the accumulated rows shown; a is the
     * pending tab and b the audited tab.
     */
    private List<FmOrderBean> list_a0, list_a1, list_b0, list_b1;
    private OrderListAdapter adapter;
    /**
     * 0 selects the pending tab and 1 the audited tab; every branch in this class switches on it.
     */
    private int headType;
    /**
     * Whether another page may exist for each tab, recomputed after each non-empty page; false
     * until the first such page arrives, so load-more first reports the last page.
     */
    private boolean canA, canB;
    private String query = "";
    /**
     * Paging state is kept per tab, so switching tabs and back does not carry over the other tab's
     * page number or running row count.
     */
    private int pageA = 1, pageB = 1, countA = 0, countB = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        initView();
    }

    private void initView() {
        initHead();
        list_a0 = new ArrayList<>();
        list_a1 = new ArrayList<>();
        list_b0 = new ArrayList<>();
        list_b1 = new ArrayList<>();
        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        // One adapter serves both tabs; the fetch callbacks and the tab listener swap its data
        // through refreshData instead of creating new adapters.
        adapter = new OrderListAdapter(mContext, list_a1);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, FmOrderInfoActivity.class);
                Bundle bundle = new Bundle();
                switch (headType) {
                    case 0:
                        // Clicked positions map to list indices shifted by one: position 0 is
                        // ignored and position 3 reads index 2; positions beyond the accumulated
                        // list are ignored too.
                        if (position < 1 || position > list_a1.size()) {
                            return;
                        }
                        bundle.putSerializable("bean", (Serializable) list_a1.get(position - 1));
                        // Only pending orders are opened for a result with request code 0, which
                        // onActivityResult uses to reload the list.
                        intent.putExtra("type", 0);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        if (position < 1 || position > list_b1.size()) {
                            return;
                        }
                        bundle.putSerializable("bean", (Serializable) list_b1.get(position - 1));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        refresh();

    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_first_middle_head.setText("待审核");
        headHelper.mRb_second_middle_head.setText("已审核");
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        headType = 0;
        // Switching tabs empties the adapter first, so the old tab's rows are not shown while the
        // new tab's first page loads.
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
                if (adapter != null) {
                    adapter.refreshData(new ArrayList<FmOrderBean>());
                }
                refresh();
            }
        });
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext);
                // The keyword is captured only when the search button is pressed, and refresh
                // restarts the current tab from page one with it.
                query = headHelper.mHead_search_et.getText().toString().trim();
                refresh();
            }
        });
        headHelper.mHead_search_icon.setText("客户姓名/客户电话/订单号");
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
                    // Clearing the text resets the keyword but starts no new request; the shown
                    // rows stay until the next refresh or load-more.
                    query = "";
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
                refresh();
            }

            @Override
            public void onLoadMore() {
                switch (headType) {
                    case 0:
                        // The page counter is advanced before fetching, so the request asks for
                        // the next page and the callback appends rather than replaces.
                        if (canA) {
                            mContext.centerToast("加载更多");
                            pageA++;
                            getFirstListData();
                        } else {
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(listview);
                        }
                        break;
                    case 1:
                        if (canB) {
                            mContext.centerToast("加载更多");
                            pageB++;
                            getSecondListData();
                        } else {
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(listview);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Resets only the visible tab's page and row count; the other tab keeps its state until it is
     * shown and refreshed.
     */
    private void refresh() {
        switch (headType) {
            case 0:
                pageA = 1;
                countA = 0;
                getFirstListData();
                break;
            case 1:
                pageB = 1;
                countB = 0;
                getSecondListData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the pending-order detail, triggers a reload, and only when it
        // returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 待审核列表数据
     */
    private void getFirstListData() {
        // stopLoad runs as the request is queued, not when it completes, so the pull indicators
        // are dismissed before data arrives.
        mContext.showUiWait();
        mContext.stopLoad(mLv);
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", pageA + "")
                .add("pageSize", ConstParam.default_pageSize + "")
                .add("orgUserId", MyApp.getUserId_2())
                .add("keyword", query)
                .add("startDate", "")
                .add("endDate", "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/app/order/findOrderAuditList.do")
                .post(formBody)
                .build();
        // The callback runs off the UI thread, so all list and adapter changes below are posted
        // with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("待审核列表接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty result changes nothing: the rows, count and canA keep their
                    // previous values.
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list_a0.clear();
                                // The parsed page replaces list_a0 outright; the clear above only
                                // affects the previous page object.
                                list_a0 = MyApp.getGson().fromJson(body, new TypeToken<List<FmOrderBean>>() {
                                }.getType());
                                // Page one replaces the accumulated rows, covering refresh, search
                                // and returning from the detail; later pages append.
                                if (pageA == 1) {
                                    list_a1.clear();
                                }
                                list_a1.addAll(list_a0);
                                if (adapter != null) {
                                    adapter.refreshData(list_a1);
                                }
                                countA += list_a0.size();
                                // Full pages keep loading possible; for example, with a page size
                                // of 10, page 2 bringing the total to 20 gives last 0 and canA
                                // true, while 17 gives -3 and false.
                                int last = countA - pageA * ConstParam.default_pageSize;
                                canA = last < 0 ? false : true;
                            }
                        });
                    }
                }
                // Runs whether or not the response succeeded or held data, on the callback thread.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 已审核列表数据,从返回的 pageItems 中取出每一项的 order
     */
    private void getSecondListData() {
        mContext.showUiWait();
        mContext.stopLoad(mLv);
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", pageB + "")
                .add("pageSize", ConstParam.default_pageSize + "")
                .add("userId", MyApp.getUserId_2())
                .add("keyword", query)
                .add("startDate", "")
                .add("endDate", "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/app/order/findOmsOrderAuditList.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("已审核列表接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // Unlike the pending list, the body here is an object; its pageItems array
                    // holds wrappers whose order field carries each row.
                    if (!NetUtils.isEmpty(body)) {
                        list_b0.clear();
                        JSONObject json = JSONObject.parseObject(body);
                        JSONArray array = json.getJSONArray("pageItems");
                        // The fastjson array is written back to text so Gson can map it onto the
                        // wrapper bean type.
                        String json1 = MyApp.getGson().toJson(array);
                        List<FmHasAuditOrderBean> list_bean = MyApp.getGson().fromJson(json1, new TypeToken<List<FmHasAuditOrderBean>>() {
                        }.getType());
                        // list_b0 is filled here on the network thread, before the UI runnable
                        // reads it.
                        for (FmHasAuditOrderBean bean : list_bean) {
                            list_b0.add(bean.order);// 在FmHasAuditOrderBean中 order 位置是FmOrderBean。
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same merge rule as the pending tab: page one replaces the rows
                                // and later pages append to list_b1.
                                if (pageB == 1) {
                                    list_b1.clear();
                                }
                                list_b1.addAll(list_b0);
                                if (adapter != null) {
                                    adapter.refreshData(list_b1);
                                }
                                // countB counts unwrapped orders, one per pageItems entry, so a
                                // full page of entries keeps canB true.
                                countB += list_b0.size();
                                int last = countB - pageB * ConstParam.default_pageSize;
                                canB = last < 0 ? false : true;
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }
}
