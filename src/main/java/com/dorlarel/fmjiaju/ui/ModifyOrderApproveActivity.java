/*
 * Lists modify orders for the current user in pages, filtered by a two-tab status and a search
 * text. Switching tab, searching, onResume and pull-to-refresh all reset page and count, then call
 * getListData. Load-more calls it with page increased by one, but only while the flag can is true.
 * getListData posts user, status, query, page and page size. On the UI thread it parses the reply,
 * clears list_1 for page 1 and appends the new rows, then recomputes can from the running count.
 * Tapping a row opens ModifyOrderDetailActivity with that order.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ModifyApprLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ModifyOrderBean;
import com.dorlarel.fmjiaju.bean.ModifyOrderListBean;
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
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：修改单审批界面
 */
@Deprecated
public class ModifyOrderApproveActivity extends BaseActivity {

    private ModifyOrderApproveActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;
    /**
     * Backs the adapter. On page 1 it is replaced, and on later pages it grows by appending.
     */
    private List<ModifyOrderListBean> list_1;
    private ModifyApprLvAdapter adapter;
    /**
     * One-based page number sent to the server; reset to 1 whenever the filter changes or a
     * refresh runs.
     */
    private int page = 1;
    /**
     * Number of rows received across all pages since the last reset; used to decide whether
     * another page may exist.
     */
    private int count = 0;
    /**
     * True when the last response left no shortfall against the pages requested so far; onLoadMore
     * only fetches while this is true.
     */
    private boolean can;
    /**
     * Empty until a search is made, so the first requests send an empty query.
     */
    private String query = "";
    /**
     * Set to 1 for the first tab and 2 for the second, then sent as the status field.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        list_1 = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mRb_first_middle_head.setText("待处理");
        headHelper.mRb_second_middle_head.setText("已处理");
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        status = 1;
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_middle_head:
                        status = 1;
                        break;
                    case R.id.rb_second_middle_head:
                        status = 2;
                        break;
                }
                // Resetting page and count makes the new tab start from its first page, which also
                // clears rows left over from the previous tab.
                page = 1;
                count = 0;
                getListData(status, query);
            }
        });
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is kept in a field so later refreshes and load-more calls reuse the
                // same search text.
                query = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getListData(status, query);
            }
        });

        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        adapter = new ModifyApprLvAdapter(mContext, list_1);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到审批修改单详情界面
                Intent intent = new Intent(mContext, ModifyOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The view position is one ahead of the list_1 index, so tapping position 1 opens
                // list_1.get(0).
                bundle.putSerializable("bean", (Serializable) list_1.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the first load and the
        // reload after viewing a detail both happen here.
        page = 1;
        count = 0;
        getListData(status, query);
    }

    private void getListData(int status, String query) {
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("status", status + "")
                .add("query", query)
                .add("page", page + "")
                .add("limit", ConstParam.default_pageSize + "")
                .build();
        CommonUtils.LogPrint("修改单参数：auditUser==" + MyApp.getUserId_2() + ";status==" + status);
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getmodifyorderlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("修改单:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        //解析JSON数据
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens on the UI thread because page, count and list_1
                                // are also changed by the listeners there.
                                ModifyOrderBean gsonInfo = MyApp.getGson().fromJson(body, ModifyOrderBean.class);
                                count = count + gsonInfo.data.size();
                                // Only page 1 clears the list, so a refresh replaces rows while
                                // load-more appends them.
                                if (page == 1) {
                                    list_1.clear();
                                }
                                list_1.addAll(gsonInfo.data);
                                if (adapter != null) {
                                    adapter.refreshData(list_1);
                                }
                                // With a page size of 10: page 1 returning 10 rows gives count 10,
                                // left 0, can true. Page 2 returning 4 gives count 14, left 14 -
                                // 20 = -6, can false.
                                int left = count - page * ConstParam.default_pageSize;
                                can = !(left < 0);
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs for both successful and unsuccessful HTTP status codes, closing the wait
                // shown at the start of getListData.
                mContext.cancelUiWait();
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
                getListData(status, query);
            }

            @Override
            public void onLoadMore() {
                // When can is false no request is made; the loader is stopped directly, since no
                // response will arrive to stop it.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData(status, query);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

}
