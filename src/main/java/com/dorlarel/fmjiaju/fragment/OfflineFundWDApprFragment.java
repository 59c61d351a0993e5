/*
 * Lists offline refund approval records page by page in a pull-to-refresh list, and opens a
 * record's detail screen on tap. Paging state in page, count and can is shared by getListData, the
 * list view's refresh and load-more callbacks, and refresh(int). Pull-to-refresh and refresh(int)
 * go back to page 1 and zero the count. Load-more moves to the next page only when the last
 * response filled its page. Each response is parsed on the UI thread: page 1 replaces the list and
 * later pages append to it. The current status and query are reloaded on every resume.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FundWDApprOfflineLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FundWDApprBean;
import com.dorlarel.fmjiaju.bean.FundWDApprListBean;
import com.dorlarel.fmjiaju.ui.OfflineFundwdDetailActivity;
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
 * 线下交易退款审批界面
 */
@Deprecated
public class OfflineFundWDApprFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListViewCompat mLv;

    private FundWDApprOfflineLvAdapter adapter;
    private List<FundWDApprListBean> list;
    /**
     * Set by refresh(int) and passed to the detail screen as its type.
     */
    private int headType;
    /**
     * Status value sent to the server; it starts at 0 and only refresh(int) changes it.
     */
    private int status;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        list = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listviewcompact);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);

        adapter = new FundWDApprOfflineLvAdapter(mContext, list);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OfflineFundwdDetailActivity.class);
                Bundle bundle = new Bundle();
                // One is subtracted from the clicked position, so position 1 opens the first bean
                // in the list.
                bundle.putSerializable("bean", list.get(position-1));
                intent.putExtras(bundle);
                intent.putExtra("type", headType);
                mContext.startActivity(intent);
            }
        });
        status = 0;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whatever page the field currently holds, so after load-more a resume reloads
        // that later page and appends it again.
        getListData(status, query);
    }

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private String query = "";
    /**
     * Running total of records received since the last reset; used to decide whether another page
     * exists.
     */
    private int count = 0;
    /**
     * Load-more is allowed only when this is true; it is false until the first response is parsed.
     */
    private boolean can;
    private void getListData(int status, String query) {
        // Ends any pull or load animation before the new request starts.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("status", "" + status)
                .add("query", query)
                .add("page", "" + page)
                .add("limit", "" + ConstParam.default_pageSize)
                .build();
        CommonUtils.LogPrint("线下退款审核参数：activeUser==" + MyApp.getUserId_2() + ";status==" + status);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getchargerefundlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("线下退款审核列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FundWDApprBean gsonInfo = MyApp.getGson().fromJson(body, FundWDApprBean.class);
                                // The count grows by every page's size before page 1 clears the
                                // list, so a reset must also zero count, as onRefresh and
                                // refresh(int) do.
                                count += gsonInfo.data.size();
                                if(page == 1)
                                    list.clear();
                                list.addAll(gsonInfo.data);

                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                                // With a page size of 10, two full pages give 20 - 2*10 = 0, so
                                // can stays true; if page 2 brings 4 records, 14 - 20 = -6 and can
                                // becomes false.
                                int leaveCount = count - page * ConstParam.default_pageSize;
                                can = !(leaveCount < 0);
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
                // Restarting at page 1 makes the next response replace the list instead of
                // appending to it.
                page = 1;
                count = 0;
                getListData(status, query);
            }

            @Override
            public void onLoadMore() {
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData(status, query);
                } else {
                    mContext.centerToast("已经是最后一页");
                    // Stops the load-more animation here, because no request is sent to stop it.
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    public void refresh(int headType) {
        this.headType = headType;
        // Maps the header tab to a server status: 0 gives 0 and 1 gives 2, and any other value
        // keeps the previous status.
        switch (headType) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 2;
                break;
        }
        // Resets paging so the new status starts from its first page.
        page = 1;
        count = 0;
        getListData(status, query);
    }
}
