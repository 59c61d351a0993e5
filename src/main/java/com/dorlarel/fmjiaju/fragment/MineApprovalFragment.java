/*
 * Shows approval tasks assigned to the user for leave or resignation as a paged pull-to-refresh
 * list and opens the approval detail with the tapped record. The type and content arguments choose
 * the business tag and a status, and the status is sent to the server reduced by one. refresh and
 * onLoadMore both go through getListData. Its reply is filtered on the UI thread into pageList,
 * appended to approvalList and shown by the adapter; count, page and can decide whether another
 * page may be requested.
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
import com.dorlarel.fmjiaju.adapter.ApprovalListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.ui.ApprovalDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我审批的
 * */
@Deprecated
public class MineApprovalFragment extends BaseFragment {
    private ListViewCompat mLv;
    private ApprovalListAdapter adapter;
    private BaseActivity mContext;
    private Bundle arguments;
    private int type;//0请假 1离职
    /**
     * Status taken from the content argument; every request sends one less than this value, so
     * content 1 is sent as status 0.
     */
    private int status;
    private int count = 0;
    private boolean can;
    private int page = 1;
    /**
     * Rows on screen, shared with the adapter.
     */
    private ArrayList<ApprovalBean> approvalList;
    /**
     * Rows kept from the latest reply, emptied at the start of each onResponse.
     */
    private ArrayList<ApprovalBean> pageList;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        arguments = getArguments();
        type = arguments.getInt("type", 0);
        status = arguments.getInt("content", 0);
        approvalList = new ArrayList<>();
        pageList = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_follow_list);
        mLv = (ListViewCompat) view.findViewById(R.id.xlv_follow_list);
        adapter = new ApprovalListAdapter(mContext, approvalList);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ApprovalDetailActivity.class);
                intent.putExtra("headType", 1);
                // Position 1 maps to approvalList.get(0); biztypeid and bussinessid tell the
                // detail screen which record to load.
                intent.putExtra("type", approvalList.get(position - 1).biztypeid);
                intent.putExtra("id", approvalList.get(position - 1).bussinessid);
                Bundle bundle = new Bundle();
                // The whole bean also travels in the extras; the cast requires ApprovalBean to be
                // Serializable at run time.
                bundle.putSerializable("bean", (Serializable) approvalList.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent, 0);
            }
        });
        refresh(type, status);
        return view;
    }

    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

            @Override
            public void onRefresh() {
                refresh(type, status);
            }

            @Override
            public void onLoadMore() {
                if (can) {
                    mContext.centerToast("加载更多");
                    // page is raised before getListData so that the next page is requested; the
                    // status is decremented the same way as in refresh.
                    page++;
                    switch (type) {
                        case 0://请假
                            getListData("oavacation", status - 1);
                            break;
                        case 1://离职
                            getListData("oaresignation", status - 1);
                            break;
                    }
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * The type parameter here is the business tag string, not the int field it shadows, and the
     * caller has already decremented status.
     */
    public void getListData(String type, int status) {
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        CommonUtils.LogPrint("type==" + type + ";status==" + status);
        RequestBody body = new FormBody.Builder()
                .add("type", type)
                .add("status", status + "")
                .add("lockUserID", MyApp.getUserId_2())
                .add("nowpage", "" + page)
                .add("pagesize", ConstParam.default_pageSize + "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/deallist.do")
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

                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我审批的列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 跳过"申请"环节的记录
                                for (JsonElement obj : Jarray) {
                                    ApprovalBean bean = MyApp.getGson().fromJson(obj, ApprovalBean.class);
                                    // count tallies only the kept rows, so can reflects the rows
                                    // shown rather than the rows the server returned.
                                    if (!"申请".equals(bean.actname)) {
                                        pageList.add(bean);
                                        count++;
                                    }
                                }

                                // 第一页时替换已有数据
                                if (page == 1) {
                                    // approvalList is cleared here rather than in refresh, so old
                                    // rows stay visible until page one arrives.
                                    approvalList.clear();
                                }

                                approvalList.addAll(pageList);

                                if (adapter != null) {
                                    adapter.refreshData(approvalList);
                                }
                                // With a page size of 10, eight kept rows on page one give p = 8 -
                                // 10 = -2, so can is false and further pull-ups show the last-page
                                // toast.
                                int p = count - page * ConstParam.default_pageSize;
                                can = p >= 0;
                                mContext.stopLoad(mLv);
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
     * Stores the new type and status so that later pull-down refreshes and load-more calls reuse
     * them; types other than 0 and 1 send nothing.
     */
    public void refresh(int type, int status) {
        this.type = type;
        this.status = status;
        page = 1;
        count = 0;
        switch (type) {
            case 0://请假
                getListData("oavacation", status - 1);
                break;
            case 1://离职
                getListData("oaresignation", status - 1);
                break;
        }
    }
}
