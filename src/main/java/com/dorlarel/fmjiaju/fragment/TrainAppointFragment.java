/*
 * Shows a paged, pull-to-refresh list of training entries and opens a detail screen for the tapped
 * row. Rows are fetched by POSTing a form with request type 2 and the user's locked department and
 * post. initView creates the adapter over the shared list, wires the refresh and load-more
 * callbacks and starts the first fetch. Every later fetch goes through getList, which reads the
 * page, count and query fields. Responses are parsed on the UI thread, where page 1 replaces list
 * and later pages append to it. The can flag then decides whether load-more may request another
 * page.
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class TrainAppointFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListViewCompat mLv;
    /**
     * Holds only the rows of the latest response; it is cleared at the start of each onResponse
     * and then copied into list.
     */
    private List<TrainManaListBean> fetchList;
    /**
     * All rows shown so far, shared with the adapter and read by the click handler to find the
     * tapped entry.
     */
    private List<TrainManaListBean> list;
    public TrainManagerLvAdapter adapter;
    /**
     * 1-based page number sent to the server; refresh and refreshView reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Running total of rows received since the last reset; it feeds the can calculation.
     */
    private int count = 0;
    /**
     * False until a response arrives; true when the last response filled its page, so load-more
     * may ask for the next one.
     */
    private boolean can;
    private String query = "";

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        fetchList = new ArrayList<>();
        list = new ArrayList<>();
        // Set here, before initView runs, so the adapter and the detail intent both receive 1.
        headtype=1;
    }
    private int headtype;
    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listviewcompact);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);

        // The adapter is built over the same list instance that onResponse later fills.
        adapter = new TrainManagerLvAdapter(mContext, list,headtype);
        mLv.setAdapter(adapter);
        initListView(mLv);
        // The first fetch starts as soon as the view exists, using page 1 and the current query.
        getList(query);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TrainDetailActivity.class);
                Bundle bundle = new Bundle();
                // Click positions run one ahead of list indexes, so position 1 maps to
                // list.get(0).
                bundle.putSerializable("bean", list.get(position - 1));
                intent.putExtras(bundle);
                intent.putExtra("type",headtype);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    private void initListView(ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);

        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging; page 1 makes onResponse clear list before
                // adding the new rows.
                page = 1;
                count = 0;
                getList(query);
            }

            @Override
            public void onLoadMore() {
                // can comes from the last response; when it is false no request is sent, and the
                // load indicator is stopped here instead.
                if (can) {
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
        // Stops any running pull indicator before showing the wait dialog for this request.
        mContext.stopLoad(mLv);
        mContext.showUiWait();

        // type 2 selects this list kind, page and limit drive the server's paging, and both post
        // and role carry the locked post ID.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", MyApp.getUserId_2())
                .add("type",2 + "")
                .add("query",query)
                .add("page", page + "")
                .add("limit", ConstParam.default_pageSize + "")
                .add("belongDept", MyApp.getLockBelongDeptId())
                .add("post", MyApp.getLockPostID())
                .add("role", MyApp.getLockPostID())
                .build();

        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/querytraininglist.do")
                .post(formBody).build();
        // enqueue delivers callbacks on an OkHttp worker thread, which is why list and the adapter
        // are only touched inside runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Emptied before the status check, so an unsuccessful response leaves fetchList
                // empty.
                fetchList.clear();
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我预约的培训列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TrainManagerBean gsonInfo = MyApp.getGson().fromJson(body, TrainManagerBean.class);
                            // A null parse result or missing data array leaves list, count and can
                            // unchanged.
                            if (gsonInfo == null || gsonInfo.data == null) {
                                return;
                            }
                            fetchList.addAll(gsonInfo.data);
                            count += fetchList.size();
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(fetchList);
                            if(adapter!=null){
                                adapter.refreshData(list,headtype);
                            }
                            // can stays true only while count reaches page times the page size.
                            // With a page size of 10: page 1 brings 10 rows, count is 10, c is 0
                            // and can is true; page 2 brings 4, count is 14, c is -6 and can
                            // becomes false.
                            int c = count - (page * ConstParam.default_pageSize);
                            can = c >= 0;

                        }
                    });
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }

                // Reached for both successful and unsuccessful statuses; the parsing posted above
                // may not have run yet at this point.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Starts a new search: it stores the query so later refresh and load-more reuse it, and
     * restarts from page 1 with a zero count.
     */
    public void refreshView(String query) {
        this.query = query;
        page=1;
        count=0;
        getList(query);
    }
}
