/*
 * Shows the user's own leave or resignation applications as a paged pull-to-refresh list and opens
 * the approval detail for a tapped row. The type argument selects which endpoint is queried.
 * refresh resets paging and fetches page one, and onLoadMore fetches the next page while can is
 * true. Each reply is decoded on an OkHttp worker and turned into ApplyBean rows on the UI thread.
 * Those rows are collected in pageList and then appended to applyList, which the adapter displays;
 * count, page and can together decide whether another page may exist.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ApplyListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ApplyBean;
import com.dorlarel.fmjiaju.bean.ApplyResignationBean;
import com.dorlarel.fmjiaju.bean.ApplyVacationBean;
import com.dorlarel.fmjiaju.ui.ApprovalDetailActivity;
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
 * 我申请的
 */
@Deprecated
public class MineApplyFragment extends BaseFragment {
    private ListViewCompat mLv;
    private ApplyListAdapter adapter;
    private BaseActivity mContext;
    private Bundle arguments;
    private int type;//0请假 1离职
    /**
     * Rows received since the last refresh, across all pages; compared with page times the page
     * size to set can.
     */
    private int count = 0;
    /**
     * Whether another page may exist; starts false and is recomputed only after a non-empty reply.
     */
    private boolean can;
    /**
     * One-based page number sent as nowpage; refresh resets it to 1.
     */
    private int page = 1;
    /**
     * All rows on screen, passed to the adapter and refreshed in place.
     */
    private List<ApplyBean> applyList;
    /**
     * Rows from the latest reply only; emptied at the start of each onResponse and filled on the
     * UI thread before being appended to applyList.
     */
    private List<ApplyBean> pageList;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        arguments = getArguments();
        // getArguments() must return a bundle here; a missing type extra falls back to 0, the
        // leave list.
        type = arguments.getInt("type", 0);
        pageList = new ArrayList<>();
        applyList = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_follow_list);
        mLv = (ListViewCompat) view.findViewById(R.id.xlv_follow_list);
        adapter = new ApplyListAdapter(mContext, applyList);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ApprovalDetailActivity.class);
                intent.putExtra("headType", 0);
                // Positions are shifted by one to index applyList, so row position 1 opens
                // applyList.get(0); the tag stored in each ApplyBean tells the detail screen which
                // kind of application it is.
                intent.putExtra("type", applyList.get(position - 1).type);
                intent.putExtra("id", applyList.get(position - 1).id);
                // Started on the hosting activity, so the result is delivered to that activity
                // rather than to this fragment.
                mContext.startActivityForResult(intent,0);
            }
        });
        // Loads page one as soon as the view is built.
        refresh(type);
        return view;
    }

    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

            @Override
            public void onRefresh() {
                refresh(type);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request so that the fetch asks for the next page; a
                // type other than 0 or 1 advances it without sending anything.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    switch (type) {
                        case 0:
                            getVacationList();
                            break;
                        case 1:
                            getResignationList();
                            break;
                    }
                } else {
                    // No request follows when there is no further page, so the pull-up indicator
                    // has to be stopped here.
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    public void getVacationList() {
        // Stops any running pull indicator before starting the wait display, which cancelUiWait
        // ends in onResponse.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody body = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("nowpage", "" + page)
                .add("pagesize", ConstParam.default_pageSize + "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/vacationlist.do")
                .post(body)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Emptied on the worker thread before the UI runnable refills it, so each reply
                // starts from no rows.
                pageList.clear();

                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我申请的请假列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array posts nothing, so applyList, the adapter and can all keep
                    // their earlier state.
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ApplyVacationBean bean = MyApp.getGson().fromJson(obj, ApplyVacationBean.class);
                                    ApplyBean applyBean = new ApplyBean();
                                    // Each leave item becomes an ApplyBean tagged "oavacation"
                                    // with its apply time, reason, description and result.
                                    applyBean.toApplyBean(bean.id, "oavacation", bean.applytime, bean.reason, bean.description, bean.result);
                                    pageList.add(applyBean);
                                    count++;
                                }

                                // 第一页时替换已有数据
                                if (page == 1) {
                                    applyList.clear();
                                }

                                applyList.addAll(pageList);

                                if (adapter != null) {
                                    adapter.refreshData(applyList);
                                }
                                // For example, with a page size of 10, a first page of 10 rows
                                // gives p = 10 - 10 = 0 and can is true. A first page of 7 rows
                                // gives p = -3 and can is false, so the next pull-up shows the
                                // last-page toast.
                                int p = count - page * ConstParam.default_pageSize;
                                can = p >= 0;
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

    /**
     * Follows the same flow as getVacationList against the resignation list endpoint, tagging rows
     * "oaresignation".
     */
    public void getResignationList() {
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody body = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("nowpage", "" + page)
                .add("pagesize", ConstParam.default_pageSize + "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/resignationlist.do")
                .post(body)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pageList.clear();
                // Unlike the leave list, an unsuccessful status is not logged here; only the wait
                // display is cancelled.
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我申请的离职列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ApplyResignationBean bean = MyApp.getGson().fromJson(obj, ApplyResignationBean.class);
                                    ApplyBean applyBean = new ApplyBean();
                                    applyBean.toApplyBean(bean.id, "oaresignation", bean.applytime, bean.reason, bean.description, bean.result);
                                    pageList.add(applyBean);
                                    count++;
                                }

                                // 第一页时替换已有数据
                                if (page == 1) {
                                    applyList.clear();
                                }

                                applyList.addAll(pageList);

                                if (adapter != null) {
                                    adapter.refreshData(applyList);
                                }

                                int p = count - page * ConstParam.default_pageSize;
                                can = p >= 0;
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Resets paging and clears applyList before fetching; the adapter is refreshed only once the
     * reply arrives. Types other than 0 and 1 send nothing.
     */
    public void refresh(int type) {
        this.type = type;
        page = 1;
        count = 0;
        applyList.clear();
        switch (type) {
            case 0:
                getVacationList();
                break;
            case 1:
                getResignationList();
                break;
        }
    }
}
