/*
 * Shows a paged, searchable list of special-approval requests fetched from a server and opens a
 * detail screen for a tapped row. The list holds discount or schedule requests, chosen by the
 * "activity" intent extra. onCreate reads that extra, then initView wires the search bar, the
 * adapter, row clicks and the pull-to-refresh and load-more listeners, and sets the title and
 * type. Every load goes through getListData, which posts form fields with OkHttp and, on the UI
 * thread, replaces or extends allList, the list the adapter was built with. The fields page,
 * count, query and can carry paging and search state between the search button, onResume and the
 * list listeners.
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
import com.dorlarel.fmjiaju.adapter.SpecialDiscountLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialBean;
import com.dorlarel.fmjiaju.bean.SpecialListBean;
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
 * 特批审批
 **/
@Deprecated
public class SpecialApprovalActivity extends BaseActivity {
    private SpecialApprovalActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;
    /**
     * One-based page index sent to the server; fresh loads reset it to 1 and load-more increments
     * it.
     */
    private int page = 1;
    private String transmit_activity;
    private String type;//审批类型：1折扣特批，2工期特批
    /**
     * Set after each response; true when the rows received so far reach page times the page size,
     * so another page may exist.
     */
    private boolean can;
    /**
     * Running total of rows received since the last reset to page 1.
     */
    private int count = 0;
    /**
     * Holds only the latest response's rows, while allList accumulates across pages and is shared
     * with the adapter.
     */
    private List<SpecialListBean> pageList;
    private List<SpecialListBean> allList;
    private SpecialDiscountLvAdapter adapter;
    /**
     * Search text sent with every request.
     */
    private String query = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        initData();
        initView();
    }


    private void initData() {

        transmit_activity = getIntent().getStringExtra("activity");
        pageList = new ArrayList<>();
        allList = new ArrayList<>();
    }


    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        /**给head设置搜索*/
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = headHelper.mHead_search_et.getText().toString().trim();
                // Starting again at page 1 makes the search results replace the current rows
                // instead of being appended.
                page = 1;
                count = 0;
                getListData(type);
            }
        });
        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    // Clearing the box clears the query but does not refetch until the next load.
                    query = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**给head设置搜索*/


        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        adapter = new SpecialDiscountLvAdapter(mContext, allList);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SpecialApprovalDetailActivity.class);
                intent.putExtra("activity", transmit_activity);
                Bundle bundle = new Bundle();
                // One is subtracted from the clicked position to turn it into an allList index, so
                // this relies on exactly one row preceding the data rows.
                bundle.putSerializable("bean", (Serializable) allList.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // "page_special_discount" gives type "1" and "page_special_schedule" gives "2"; any other
        // extra leaves both the title and the type unset.
        if ("page_special_discount".equals(transmit_activity)) {
            headHelper.mHead_title.setText("折扣特批");
            type = "1";
        } else if ("page_special_schedule".equals(transmit_activity)) {
            headHelper.mHead_title.setText("工期特批");
            type = "2";

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, for example after
        // the detail screen, so the list reflects current data.
        page = 1;
        count = 0;
        getListData(type);

    }


    //type 1折扣       2工期
    private void getListData(String type) {
        // Ends any running refresh or load-more indicator before the new request starts.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("auditUser", MyApp.getUserId_2())
                .add("type", type)
                .add("query", query)
                .add("page", page + "")
                .add("limit", ConstParam.default_pageSize + "")
                .build();

        CommonUtils.LogPrint("特批参数：" + "auditUser==" + MyApp.getUserId_2() + ";" + "type==" + type);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/approvalList.do")
                .post(formBody)
                .build();
        // The enqueue callbacks run off the main thread, which is why list and adapter changes are
        // posted with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mContext.showFailureInfo(mContext, e);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("特批:" + response);
                    String bodycontent = response.body().string();
                    // The body goes through handleJson, and an empty result leaves the list
                    // untouched.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SpecialBean gsonInfo = MyApp.getGson().fromJson(body, SpecialBean.class);

                                pageList.clear();
                                pageList.addAll(gsonInfo.data);
                                count = count + pageList.size();
                                // Only a first-page load clears allList; later pages are appended
                                // after it.
                                if (page == 1) {
                                    allList.clear();
                                }
                                allList.addAll(pageList);
                                if (adapter != null) {
                                    adapter.refreshData(allList);
                                }
                                // With a page size of 10, a second page of 10 rows gives count 20
                                // and num 0, so can is true. A second page of 7 rows gives count
                                // 17 and num -3, so can is false.
                                int num = count - page * ConstParam.default_pageSize;
                                can = num >= 0;//极限判断
                            }
                        });
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs for both successful and unsuccessful HTTP statuses, right after the UI
                // update is posted rather than after it has run.
                mContext.cancelUiWait();
            }
        });

    }


    private void initListView(final ListViewCompat lv) {
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging so the response replaces all rows.
                page = 1;
                count = 0;
                getListData(type);
            }

            @Override
            public void onLoadMore() {
                // A new page is requested only when the last response was full; otherwise the
                // loading indicator is stopped without any request.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData(type);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(lv);
                }
            }
        });

    }


}
