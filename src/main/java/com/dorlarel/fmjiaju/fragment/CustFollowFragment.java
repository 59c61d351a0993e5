/*
 * Shows the signed-in user's follow-up records in a pull-to-refresh, load-more list, with the
 * category bar hidden. initView builds the list and asks for page 1 at once. The list listener
 * then either resets paging and reloads, or moves to the next page when the last response was big
 * enough. getListData posts a form through the shared OkHttp client. On the UI thread it parses
 * the JSON array into FollowListBean rows, adds them to showList and recomputes the can flag,
 * which gates the next load-more.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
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
 * 我的客户--我的跟进
 */
public class CustFollowFragment extends BaseFragment {

    private ListViewCompat listview;
    private LinearLayout mLl_category;
    private BaseActivity mContext;
    /**
     * Rows from the latest response only; it is cleared on OkHttp's thread at the start of each
     * response and filled on the UI thread before being copied into showList.
     */
    private List<FollowListBean> newList;
    /**
     * Everything currently displayed; the adapter is built on this same list, and it is cleared
     * only when a page 1 response with rows arrives.
     */
    private List<FollowListBean> showList;
    private FollowListAdapter adapter;
    private String selectGuideId;
    private String selectStoreId;
    private String selectDeptId;
    /**
     * 1-based page number, sent as nowpage; refresh sets it back to 1 and load-more adds one.
     */
    private int page = 1;
    /**
     * Total rows received since the last refresh; the response handler only ever adds to it.
     */
    private int count = 0;
    /**
     * False until a response sets it, so a pull-up before any data only shows the last-page
     * message.
     */
    private boolean can;

    @Override
    public void initData() {
        // initView uses mContext and showList, so this must run first or the adapter is built with
        // a null list.
        mContext = (BaseActivity) getActivity();
        newList = new ArrayList<>();
        showList = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_follow_list);

        mLl_category = (LinearLayout) view.findViewById(R.id.ll_catetory_area_follow);
        mLl_category.setVisibility(View.GONE);

        listview = (ListViewCompat) view.findViewById(R.id.xlv_follow_list);
        adapter = new FollowListAdapter(mContext, showList);
        listview.setAdapter(adapter);
        initListView(listview);

        // The first load filters by the signed-in user's id with empty store and department ids,
        // and these same fields are reused on refresh and load-more.
        selectGuideId = MyApp.getUserId_2();
        selectStoreId = "";
        selectDeptId = "";
        getListData(selectGuideId, selectStoreId, selectDeptId);

        return view;
    }

    private void initListView(ListViewCompat listview) {

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts paging over; count must be reset here because nothing else lowers
                // it.
                page = 1;
                count = 0;
                getListData(selectGuideId, selectStoreId, selectDeptId);
            }

            @Override
            public void onLoadMore() {
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData(selectGuideId, selectStoreId, selectDeptId);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * 请求列表数据
     *
     * @param selectGuideId  导购员ID
     * @param selectstoreId  门店ID
     * @param selectDeptId   公司ID
     *
     */
    private void getListData(String selectGuideId,  String selectstoreId, String selectDeptId) {
        mContext.stopLoad(listview);
        mContext.showUiWait();

        // Page size is sent as default_questNum, while the can check below uses default_pageSize;
        // keyword, dates and userId go out empty.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", selectGuideId)
                .add("userId", "")
                .add("lockBranchID", selectstoreId)
                .add("deptId", selectDeptId)
                .add("nowpage", "" + page)
                .add("pagenum", "" + ConstParam.default_questNum)
                .add("keyword", "")
                .add("startDate", "")
                .add("endDate","")
                .build ();
        Request request = new Request.Builder ()
                .url ( "https://203.0.113.10:8080/mob/api/followlist.do" )
                .post ( formBody )
                .build ();
        MyApp.getOkHttp ().newCall ( request ).enqueue ( new Callback () {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo ( mContext, e );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread, so it must not touch views; only the
                // runOnUiThread block below updates the list.
                newList.clear ();
                CommonUtils.LogPrint ( "我的跟进:" + response );
                if (response.isSuccessful ()) {
                    String bodycontent = response.body ().string ();
                    String body = NetUtils.handleJson ( mContext, bodycontent );
                    // An empty array skips parsing entirely, so showList, count and can keep their
                    // previous values and the screen does not change.
                    if (!NetUtils.isArrayEmpty ( body )) {
                        JsonParser parser=new JsonParser();
                        final JsonArray jsonArray = parser.parse(body).getAsJsonArray();
                        if (jsonArray.size () > 0) {
                            mContext.runOnUiThread ( new Runnable () {
                                public void run() {
                                    for (JsonElement obj : jsonArray) {
                                        FollowListBean gsonInfo = MyApp.getGson ().fromJson(obj, FollowListBean.class);
                                        newList.add(gsonInfo);
                                        count++;
                                    }

                                    // Page 1 replaces the shown rows and later pages append; for
                                    // example, ten shown rows plus a second page of ten leaves
                                    // twenty.
                                    if (page == 1) {
                                        showList.clear ();
                                    }
                                    showList.addAll ( newList );
                                    if (adapter != null) {
                                        adapter.refreshData (showList );
                                    }
                                    // With a page size of 10, page 1 returning 10 rows gives c = 0
                                    // and can is true; page 2 returning 4 gives count 14, c = -6,
                                    // and can becomes false.
                                    int c = count - page * ConstParam.default_pageSize;
                                    can = c >= 0;
                                }
                            } );
                        }
                    }
                }
                // Reached after every response, whether or not it was successful or held rows.
                mContext.cancelUiWait ();
            }
        } );
    }
}
