/*
 * Shows a paged list of follow-up records filtered by a guide id, a store id or a department id.
 * Each branch that sets the filter makes one of the three non-empty and leaves the other two
 * empty. initView chooses the filter from the post type and the category helper's saved store and
 * guide, then loads the first page. Refresh, load-more and a returned guide selection all call
 * getListData with the current three ids. getListData posts the request, parses the JSON array,
 * and on the UI thread appends it to followList while updating count and can.
 */
package com.dorlarel.fmjiaju.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.ui.CustFollowListActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.CategoryHelper;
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

public class StoreFollowFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListViewCompat listview;
    private FollowListAdapter adapter;
    /**
     * Rows from the latest response only; cleared at the start of every response before parsing.
     */
    private List<FollowListBean> pageList;
    /**
     * Backs the adapter; it accumulates pages and is cleared when a page-1 response arrives.
     */
    private List<FollowListBean> followList;
    private LinearLayout mLl_category;// 分类栏目


    /**
     * Paging state: page is sent as nowpage, count totals the rows received since the last reset,
     * and can allows load-more.
     */
    private int page = 1;
    private int count = 0;
    private boolean can;

    /**
     * Passed as-is into the request form; empty strings are sent for the unused filters.
     */
    private String selectGuideId;
    private String selectStoreId;
    private String selectDeptId;

    private ColleagueStoresBean selectStore;
    private ColleagueUsersBean selectGuide;
    private CategoryHelper categoryHelper;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        pageList = new ArrayList<>();
        followList = new ArrayList<>();

    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_follow_list);
        mLl_category = (LinearLayout) view.findViewById(R.id.ll_catetory_area_follow);
        mLl_category.setVisibility(View.VISIBLE);

        listview = (ListViewCompat) view.findViewById(R.id.xlv_follow_list);
        adapter = new FollowListAdapter(mContext, followList);
        listview.setAdapter(adapter);
        initListView(listview);
        categoryHelper = new CategoryHelper(mContext, this, view);
        selectStore = categoryHelper.selectStore;
        selectGuide = categoryHelper.selectGuide;
        categoryHelper.initClickEvent(CustFollowListActivity.class.getName(), true);

        // Integer.parseInt throws if the post type is not numeric; for other numbers the three ids
        // stay null.
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1://店长

                // With no saved store, the list is filtered by the department from
                // MyApp.getLockBelongDeptId.
                if (selectStore == null) {
                    selectGuideId = "";
                    selectStoreId = "";
                    selectDeptId = MyApp.getLockBelongDeptId();//使用所属组部信息
                } else {
                    // When both a store and a guide are saved, the guide id alone is sent.
                    if (selectGuide == null) {
                        selectGuideId = "";
                        selectStoreId = selectStore.id;
                        selectDeptId = "";
                    } else {
                        selectGuideId = selectGuide.id;
                        selectStoreId = "";
                        selectDeptId = "";
                    }

                }
                break;

            case 2://导购
                selectGuideId = "";
                selectStoreId = MyApp.getBranchId();
                selectDeptId = "";

                break;

            default:
                break;
        }

        // The first page loads as soon as the view is built, for every post type.
        getListData(selectGuideId, selectStoreId, selectDeptId);

        return view;
    }

    /**
     * 设置进入刷新事件
     */
    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting count with page keeps the can check aligned with the restarted page
                // numbering.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            CommonUtils.LogPrint("" + requestCode);
            switch (requestCode) {
                case ConstParam.SELECT_GUIDE_INTENT://选择导购返回
                    // Paging restarts because the filter changes. With no guide, the store filter
                    // falls back to the user's own branch rather than selectStore's id.
                    page = 1;
                    count = 0;
                    selectGuide = (ColleagueUsersBean) data.getSerializableExtra("select_guide");
                    if (selectGuide == null) {
                        selectGuideId = "";
                        selectStoreId = MyApp.getBranchId();
                        selectDeptId = "";
                    } else {
                        selectGuideId = selectGuide.id;
                        selectStoreId = "";
                        selectDeptId = "";
                    }
                    categoryHelper.getShopkeeperGuide(selectGuide);
                    getListData(selectGuideId, selectStoreId, selectDeptId);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The parameters shadow the fields of the same names; every caller passes those fields.
     * userId, keyword and the dates are always sent empty, and pagenum comes from
     * ConstParam.default_questNum.
     */
    private void getListData(String selectGuideId, String selectstoreId, String selectDeptId) {
        mContext.stopLoad(listview);
        mContext.showUiWait();
        CommonUtils.LogPrint("lockUserID==" + selectGuideId + ";  lockBranchID==" + selectstoreId + ";   deptId==" + selectDeptId);
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", selectGuideId)//导购id
                .add("userId", "")//所属客户id
                .add("lockBranchID", selectstoreId)//所属门店id
                .add("deptId", selectDeptId)// 部门id
                .add("nowpage", "" + page)//当前页
                .add("pagenum", "" + ConstParam.default_questNum)//每页数量
                .add("keyword", "")//搜索拼音
                .add("startDate", "")//开始日期
                .add("endDate", "")//结束日期
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/followlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the network thread for every response, including unsuccessful ones.
                pageList.clear();
                CommonUtils.LogPrint("本店跟进:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        JsonParser parser = new JsonParser();
                        final JsonArray Jarray = parser.parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    FollowListBean gsonInfo = MyApp.getGson().fromJson(obj, FollowListBean.class);
                                    pageList.add(gsonInfo);
                                    // Every parsed element is counted, unlike the customer list,
                                    // which skips some rows.
                                    count++;
                                }
                                if (page == 1) {
                                    followList.clear();
                                }
                                followList.addAll(pageList);
                                if (adapter != null)
                                    adapter.refreshData(followList);
                                // Example with default_pageSize 10: page 1 with 10 rows gives n =
                                // 0, so can is true; page 2 bringing the total to 15 gives n = -5,
                                // so load-more stops.
                                int n = count - page * ConstParam.default_pageSize.intValue();
                                can = n >= 0;
                            }
                        });
                    }
                }
                // Called from the network thread for both successful and unsuccessful responses.
                mContext.cancelUiWait();
            }
        });
    }


}
