/*
 * Shows a paged list of records fetched from a server, split into two tabs by an audit status code
 * and narrowed by an optional search string. Tab changes, searches, pull-to-refresh and each
 * resume reset paging and call getListData; load-more advances the page only while the last
 * response suggests more rows exist. Fields page, count, can and list hold paging state shared
 * between these triggers and the network callback. Tapping a row passes that row's bean to
 * WDApprovalDetailActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.WithdrawApprovalLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.WDApprBean;
import com.dorlarel.fmjiaju.bean.WDApprListBean;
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

@Deprecated
public class WithDrawApprovalActivity extends BaseActivity {


    private WithDrawApprovalActivity mContext;
    private HeadHelper headHelper;
    /**
     * One-based page number sent to the server; reset to 1 by every trigger except load-more.
     */
    private int page = 1;
    /**
     * Running total of rows received since the last reset, compared against page times page size
     * to decide whether more pages exist.
     */
    private int count = 0;
    private ListViewCompat mLv;
    private WithdrawApprovalLvAdapter adapter;
    private List<WDApprListBean> list;
    private int auditStatus;
    private String query = "";
    /**
     * Set after each successful load; load-more only requests another page while this is true.
     */
    private boolean can;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        list = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mRb_first_middle_head.setText("处理中");
        headHelper.mRb_second_middle_head.setText("已处理");
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        // Matches the initially checked first tab, so the first request uses status 4 before any
        // tab change happens.
        auditStatus = 4;
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_middle_head:
                        auditStatus = 4;
                        break;
                    case R.id.rb_second_middle_head:
                        auditStatus = 5;
                        break;
                }
                page = 1;
                count = 0;
                getListData(auditStatus, query);
            }
        });
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行请求
                query = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getListData(auditStatus, query);
            }
        });
        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        adapter = new WithdrawApprovalLvAdapter(mContext, list);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WDApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                // Position is reduced by one before indexing list, so the row at position 1 maps
                // to the first bean.
                bundle.putSerializable("bean", (Serializable) list.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume also refreshes the list after returning from the
        // detail screen.
        page = 1;
        count = 0;
        getListData(auditStatus, query);
    }

    /**
     * The parameters shadow the fields of the same name, but page is still read from the field.
     */
    private void getListData(int auditStatus, String query) {
        // Stops any running pull or load animation before the new request starts.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("auditStatus",auditStatus+"")
                .add("query",query)
                .add("page",page+"")
                .add("limit",ConstParam.default_pageSize+"")
                .build();
        CommonUtils.LogPrint("退货款审核参数：auditUser=="+MyApp.getUserId_2()+";status=="+auditStatus);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getrefundorderlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a non-successful status, only the response is logged and the list is left
                // unchanged.
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("退货款审核:" + response);
                    final String bodycontent = response.body().string();
                    // handleJson preprocesses the raw body; an empty result skips all list
                    // updates.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // Parsing and list changes run on the UI thread, because list is shared
                        // with the adapter and the item click handler.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WDApprBean gsonInfo = MyApp.getGson().fromJson(body,WDApprBean.class);
                                // count grows before list is cleared, so correct totals rely on
                                // callers resetting count whenever they reset page to 1.
                                count = count+gsonInfo.data.size();
                                // Page 1 replaces the old rows; later pages append to them.
                                if(page == 1){
                                    list.clear();
                                }
                                list.addAll(gsonInfo.data);
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                                // Example: with a page size of 10, page 2 and a count of 17, a is
                                // -3, so can becomes false; a count of 20 gives 0, so can stays
                                // true.
                                int a = count - (page*ConstParam.default_pageSize);

                                can = a < 0? false:true;
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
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
                getListData(auditStatus, query);
            }

            @Override
            public void onLoadMore() {
                if(can){
                    mContext.centerToast("加载更多");
                    // The page is increased before the request, so the response is appended to the
                    // rows already shown.
                    page++;
                    getListData(auditStatus, query);
                }else{
                    mContext.centerToast("已经是最后一页");
                    // Without this call the load-more indicator would stay visible, since no
                    // request is made to stop it.
                    mContext.stopLoad(listview);
                }
            }
        });
    }
}
