/*
 * Shows charge records under review in a two-tab list, with search, pull-to-refresh and paged
 * loading, and opens a detail screen for a tapped row. The first tab merges two server statuses (0
 * and 1) into one list, each fetched with half the page size, while the second tab fetches status
 * 2 with the full page size. refresh resets the paging state of the selected tab and calls
 * getList, which decides which requests to send. getListData posts the form and hands the parsed
 * bean back on the UI thread through a DataGetListener. Per-status page, count and can fields are
 * shared between these callbacks and onLoadMore, which advances pages only for statuses that may
 * still have rows.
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
 * 收费信息审核
 */
@Deprecated
public class ChargeFinaceApproveActivity extends BaseActivity {

    private ChargeFinaceApproveActivity mContext;

    private HeadHelper headHelper;
    private ListViewCompat mLv;

    private String query = "";

    private ChargeApprovalLvAdapter adapter;
    /**
     * list_1, list_2 and list_3 hold the rows fetched so far for statuses 0, 1 and 2; list_12 is
     * the combined list shown on the first tab and indexed by item clicks there.
     */
    private List<ChargeApproveListBean> list_1, list_2, list_3, list_12;

    /**
     * 0 selects the first tab (statuses 0 and 1), 1 the second (status 2); getList, refresh,
     * onLoadMore and the item click all branch on it.
     */
    private int headType;

    /**
     * For each status: the next page to request, the running number of rows received since the
     * last refresh, and whether another page may exist.
     */
    private int page1 = 1;
    private int count1 = 0;
    private int page2 = 1;
    private int count2 = 0;
    private int page3 = 1;
    private int count3 = 0;
    private boolean can1 = true;
    private boolean can2 = true;
    private boolean can3 = true;

    /**
     * Per-request row limits for statuses 0 and 1, set in getList and reused in the can1/can2
     * checks after each response.
     */
    private int limit1 = 0;
    private int limit2 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);

        mContext = this;

        // The lists must exist before initView, because the adapter is built around list_1.
        list_1 = new ArrayList<ChargeApproveListBean>();
        list_2 = new ArrayList<ChargeApproveListBean>();
        list_3 = new ArrayList<ChargeApproveListBean>();
        list_12 = new ArrayList<ChargeApproveListBean>();

        initView();
    }

    private void initView() {

        headHelper = HeadHelper.with(mContext);


        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mRb_first_middle_head.setText("处理中");
        headHelper.mRb_second_middle_head.setText("已处理");

        // The first tab is checked before the listener is attached, so this initial check does not
        // trigger a load; loading starts in onResume.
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
                // Any tab change resets paging for the newly chosen tab and reloads it.
                refresh();
            }
        });


        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text is kept in query and sent with every later request, including
                // load-more, until the next search.
                query = headHelper.mHead_search_et.getText().toString().trim();
                refresh();
            }
        });


        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);


        // Starts on list_1; refreshData later swaps in list_12 or list_3 depending on the tab.
        adapter = new ChargeApprovalLvAdapter(mContext, list_1);
        mLv.setAdapter(adapter);
        initListView(mLv);


        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CommonUtils.LogPrint("position==" + position);

                Intent intent = new Intent(mContext, ChargeApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                if (headType == 0) {
                    // The clicked position is reduced by one before indexing, so position 1 opens
                    // element 0 of the current tab's list.
                    bundle.putSerializable("bean", list_12.get(position - 1));
                } else if (headType == 1) {
                    bundle.putSerializable("bean", list_3.get(position - 1));
                }

                intent.putExtras(bundle);
                // The detail screen also receives the tab index as type.
                intent.putExtra("type", headType);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from the detail screen.
        refresh();
    }

    /**
     * Sends the requests for the selected tab from the current page, count and can fields;
     * responses arrive asynchronously and update the adapter when they land.
     */
    private void getList() {

        switch (headType) {
            case 0:
                // list_12 is rebuilt on each call: statuses with no more pages contribute their
                // already-loaded rows here, while statuses still being fetched are appended in
                // their callbacks.
                list_12.clear();
                if (!can1) {
                    list_12.addAll(list_1);
                }
                if (!can2) {
                    list_12.addAll(list_2);
                }

                // 两种状态共用一页的条数
                if (can1 && can2) {
                    // With a page size of 20, both statuses request 10 rows each; integer division
                    // gives 7 each for a size of 15. When only one status can still load, the
                    // other's limit is set to 0.
                    limit1 = ConstParam.default_pageSize / 2;
                    limit2 = ConstParam.default_pageSize / 2;
                } else if (can1) {
                    limit1 = ConstParam.default_pageSize / 2;
                    limit2 = 0;
                } else if (can2) {
                    limit1 = 0;
                    limit2 = ConstParam.default_pageSize / 2;
                }

                if (can1) {
                    getListData(0, query, page1, limit1, new DataGetListener() {

                        @Override
                        public void onClick(View v, Map<String, Object> Obj) {
                            ChargeApproveBean bean = (ChargeApproveBean) Obj.get("bean");
                            if (bean != null) {
                                count1 += bean.data.size();
                                // Page 1 means a refresh, so previously loaded rows are dropped
                                // before appending.
                                if (page1 == 1) {
                                    list_1.clear();
                                }
                                list_1.addAll(bean.data);

                                // Another page is assumed while the rows received reach page times
                                // limit: with limit 10, a first page of 10 rows gives 10 - 10 = 0
                                // and can1 stays true, while 7 rows gives -3 and stops further
                                // requests for this status.
                                can1 = (count1 - (page1 * limit1)) < 0 ? false : true;
                                // list_1 is appended after any rows added above, so the first tab
                                // shows rows in the order the callbacks arrive.
                                list_12.addAll(list_1);

                                // The tab check keeps a late response from replacing the list of a
                                // tab the user has since switched away from.
                                if (adapter != null && headType == 0) {
                                    adapter.refreshData(list_12);
                                }
                            }
                        }
                    });
                }
                if (can2) {
                    getListData(1, query, page2, limit2, new DataGetListener() {

                        @Override
                        public void onClick(View v, Map<String, Object> Obj) {
                            ChargeApproveBean bean = (ChargeApproveBean) Obj.get("bean");
                            if (bean != null) {
                                count2 += bean.data.size();
                                if (page2 == 1) {
                                    list_2.clear();
                                }
                                list_2.addAll(bean.data);
                                can2 = (count2 - (page2 * limit2)) < 0 ? false : true;
                                list_12.addAll(list_2);

                                if (adapter != null && headType == 0) {
                                    adapter.refreshData(list_12);
                                }
                            }
                        }
                    });
                }
                break;

            case 1:
                // The second tab asks for status 2 with the full page size, so its can3 check
                // below uses the same size.
                getListData(2, query, page3, ConstParam.default_pageSize, new DataGetListener() {

                    @Override
                    public void onClick(View v, Map<String, Object> Obj) {
                        ChargeApproveBean bean = (ChargeApproveBean) Obj.get("bean");
                        if (bean != null) {
                            count3 += bean.data.size();
                            if (page3 == 1) {
                                list_3.clear();
                            }
                            list_3.addAll(bean.data);

                            if (adapter != null && headType == 1) {
                                adapter.refreshData(list_3);
                            }

                            can3 = (count3 - (page3 * ConstParam.default_pageSize)) < 0 ? false : true;
                        }
                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Sends one page request for the given status; the listener is called only when the response
     * is successful and the handled body is not empty.
     */
    private void getListData(int type, String query, int page, int limit, final DataGetListener listener) {
        // Stops the list's refresh or load indicator and shows the wait UI before the request
        // starts.
        mContext.stopLoad(mLv);
        mContext.showUiWait();

        // All values are sent as form strings; activeUser comes from MyApp.getUserId_2().
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("status", type + "")
                .add("query", query)
                .add("page", page + "")
                .add("limit", limit + "")
                .build();

        CommonUtils.LogPrint("收费信息审核参数：" +
                "auditUser==" + MyApp.getUserId_2() + ";" +
                "status==" + type + ";"
        );

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getchargelist.do")
                .post(formBody)
                .build();

        Call call = MyApp.getOkHttp().newCall(request);
        // enqueue runs the request asynchronously and calls back on an OkHttp worker thread, so UI
        // work below is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // On a network failure no listener is called, so the paging state stays as it was.
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("收费信息审核列表:" + response);
                    // The body is read once into a string here, on the worker thread.
                    String bodycontent = response.body().string();

                    // NetUtils.handleJson processes the raw text; an empty result skips parsing
                    // and the listener.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens on the UI thread, and the bean is passed under
                                // the key "bean", which each getList callback reads back and
                                // checks for null.
                                ChargeApproveBean bean = MyApp.getGson().fromJson(body, ChargeApproveBean.class);
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("bean", bean);

                                listener.onClick(null, hashMap);
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }

                // cancelUiWait runs after every response, successful or not, but is not reached
                // from onFailure.
                mContext.cancelUiWait();
            }
        });
    }

    private void initListView(final ListViewCompat listview) {
        // Both pull-down refresh and pull-up load-more are enabled.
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
                        // Only statuses whose can flag is still true advance their page, so a
                        // finished status is not requested again.
                        if (can1 || can2) {
                            mContext.centerToast("加载更多");
                            if (can1) {
                                page1++;
                            }
                            if (can2) {
                                page2++;
                            }

                            getList();
                        } else {
                            // With nothing left to load, the indicator is stopped here, because no
                            // request will call stopLoad.
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(listview);
                        }

                        break;

                    case 1:
                        if (can3) {
                            mContext.centerToast("加载更多");
                            page3++;
                            getList();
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
     * Resets only the selected tab's paging state; the other tab keeps its pages until it is
     * selected again.
     */
    private void refresh() {
        switch (headType) {
            case 0:
                page1 = 1;
                count1 = 0;
                page2 = 1;
                count2 = 0;
                can1 = true;
                can2 = true;
                break;

            case 1:
                page3 = 1;
                count3 = 0;
                can3 = true;
                break;

            default:
                break;
        }
        // getList then requests page 1 for the selected tab.
        getList();
    }
}
