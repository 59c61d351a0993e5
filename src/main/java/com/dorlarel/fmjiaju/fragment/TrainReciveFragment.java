/*
 * Shows a paged list of trainings the current user has received. It supports pull-to-refresh,
 * load-more and a search text set through refreshView. page, count, can and query are shared
 * between the list listeners and getList. Each response fills list_0 with one page, and that page
 * either replaces list_1 (page 1) or is appended to it. Tapping a row opens TrainDetailActivity
 * with that row's bean and headtype.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.TrainManagerLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.bean.TrainManagerBean;
import com.dorlarel.fmjiaju.ui.TrainDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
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
 * @Description 我收到的
 */
@Deprecated
public class TrainReciveFragment extends BaseFragment {

    private BaseActivity mContext;
    private ListViewCompat mLv;
    /**
     * Public so other code can reach it; refreshData(list_1, headtype) is what repaints it after
     * each page.
     */
    public TrainManagerLvAdapter adapter;
    /**
     * Holds only the most recent page. It is cleared at the start of every response callback.
     */
    private List<TrainManaListBean> list_0;// 请求出来的数据
    private List<TrainManaListBean> list_1;// adapter要显示的数据
    /**
     * Page numbers start at 1. Refresh and refreshView reset it to 1, and load-more increments it
     * before fetching.
     */
    private int page = 1;
    /**
     * Starts false and is recomputed after each successful page. Pulling up before the first reply
     * therefore shows the last-page toast.
     */
    private boolean can;// 是否可以加载更多
    /**
     * Running total of rows received since the last reset; it drives the has-more check.
     */
    private int count = 0;
    /**
     * Always 0 in this fragment. It is passed both to the adapter and to the detail screen as
     * "type".
     */
    private int headtype = 0;
    /**
     * The last search text. Refresh and load-more reuse it so that paging stays inside the same
     * search.
     */
    private String query = "";

    @Override
    public void initData() {

        mContext = (BaseActivity) getActivity();
        list_0 = new ArrayList<>();
        list_1 = new ArrayList<>();

        headtype = 0;
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listviewcompact);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);

        adapter = new TrainManagerLvAdapter(mContext, list_1, headtype);
        mLv.setAdapter(adapter);

        initListView(mLv);

        getList(query);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                Intent intent = new Intent(mContext, TrainDetailActivity.class);
                Bundle mBundle = new Bundle();
                // Click positions are offset by one from list_1. Position 1 maps to list_1.get(0).
                mBundle.putSerializable("bean", (Serializable) list_1.get(pos - 1));
                intent.putExtras(mBundle);
                intent.putExtra("type", headtype);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /** 设置上拉更多和下拉更新的监听 */
    private void initListView(final ListViewCompat listview) {

        listview.setPullLoadEnable(true);// 上拉更多
        listview.setPullRefreshEnable(true);// 下拉更新
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting page and count makes the next reply replace list_1 and restart the
                // total.
                page = 1;
                count = 0;

                getList(query);
            }

            @Override
            public void onLoadMore() {
                // can comes from the previous response. When it is false, the loading footer is
                // stopped here because no request follows.
                if (can) {// 设置翻页
                    mContext.centerToast("加载更多");
                    page++;
                    getList(query);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }

        });
    }

    private void getList(String query) {
        // Ends any pull or load animation before the new request starts; the wait dialog covers
        // the request itself.
        mContext.stopLoad(mLv);
        mContext.showUiWait();

        // "type" is fixed to "1", and "role" carries the same getLockPostID value as "post". limit
        // uses the shared default page size so the has-more arithmetic below matches.
        RequestBody requestBody = new FormBody.Builder().add("userId", MyApp.getUserId_2()).add("type", "1")
                .add("query", query)
                .add("page", page + "").add("limit", ConstParam.default_pageSize + "")
                .add("belongDept",MyApp.getLockBelongDeptId())
                .add("post",MyApp.getLockPostID())
                .add("role",MyApp.getLockPostID())//当前人员岗位
                .build();
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/querytraininglist.do").post(requestBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

            public void onResponse(Call call, Response response) throws IOException {

                // Cleared on the callback thread before the success check. A failed reply
                // therefore leaves list_1 unchanged.
                list_0.clear();

                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我收到的培训列表:" + response);
                    String bodycontent = response.body().string();

                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {

                                final TrainManagerBean gsonInfo = MyApp.getGson().fromJson(body,
                                        TrainManagerBean.class);

                                list_0.addAll(gsonInfo.data);
                                // count grows by the size of this page. For example, two full
                                // pages of 10 give 20.
                                count = count + list_0.size();

                                // Page 1 means a fresh load or a new search, so the old rows are
                                // dropped. Later pages append.
                                if (page == 1) {
                                    list_1.clear();
                                }
                                list_1.addAll(list_0);

                                if (adapter != null) {// 刷新数据
                                    adapter.refreshData(list_1, headtype);

                                }

                                // With a page size of 10: page 2 and count 20 give 0, so can stays
                                // true. Page 2 and count 17 give -3, so can becomes false. An
                                // exactly full last page keeps can true until a later load returns
                                // fewer rows.
                                int curNum = count - page * ConstParam.default_pageSize;// 剩下的数据
                                can = curNum < 0 ? false : true;

                            }
                        });

                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Called from the callback thread on both success and non-2xx paths.
                mContext.cancelUiWait();

            }

            public void onFailure(Call call, IOException exception) {
                mContext.showFailureInfo(mContext, exception);
            }
        });

    }

    /**
     * Starts a new search. The query is stored for later paging, and page and count are reset so
     * list_1 is replaced rather than appended.
     */
    public void refreshView(String query) {
        this.query = query;
        page = 1;
        count = 0;
        getList(query);
    }
}
