/*
 * Shows a paged, pull-to-refresh list of market customers fetched from the server by POST.
 * onCreate creates the two lists and calls initView, which wires the adapter and pull listener and
 * triggers the first getListData. getListData sends the page number and page size. Its callback
 * parses the returned JSON array on the UI thread into tempList, appends that to dataList (after
 * clearing it for page 1) and recomputes whether another page may exist. The fields page, count
 * and can are shared by the refresh, load-more and adapter callbacks, which each reset page to 1
 * and count to 0 before refetching.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MarketUserLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 市场客户
 */
public class MarketUserActivity extends BaseActivity {

    /**
     * The activity itself, typed as BaseActivity so its toast, wait-dialog and stopLoad helpers
     * can be reached from the anonymous callbacks.
     */
    private BaseActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat listview;
    private MarketUserLvAdapter adapter;
    /**
     * Recomputed after each non-empty response: true when the running total fills every page
     * requested so far, which lets onLoadMore ask for the next page.
     */
    private boolean can;

    /**
     * page is the 1-based page sent as nowpage; count is the running total of rows received since
     * the last reset to page 1.
     */
    private int page = 1;
    private int count = 0;
    /**
     * dataList backs the adapter; tempList holds only the rows of the latest response until they
     * are appended.
     */
    private List<CuMarkUserBean> dataList;
    private List<CuMarkUserBean> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_pool);
        mContext = MarketUserActivity.this;
        dataList = new ArrayList<>();
        tempList = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("市场客户");
        listview = (ListViewCompat) findViewById(R.id.lv_grab_pool);
        // The adapter fires this after an assignment made from a row; reloading from page 1
        // replaces the whole list.
        adapter = new MarketUserLvAdapter(mContext, dataList, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> map) {
                CommonUtils.LogPrint("分配成功，需要刷新数据");
                page = 1;
                count = 0;
                getListData();
            }
        });
        listview.setAdapter(adapter);
        initListView(listview);

        // Returning false hides the keyboard on any touch but still lets the list scroll and
        // handle clicks.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideSoftKeyboard(mContext);
                return false;
            }
        });
        getListData();
    }

    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                count = 0;
                getListData();
            }

            @Override
            public void onLoadMore() {
                // When can is false no request is sent, so stopLoad must end the pull-up indicator
                // here.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData();
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * 请求市场客户列表数据
     */
    public void getListData() {
        // The pull indicator is stopped as soon as the request starts rather than when the result
        // arrives.
        mContext.showUiWait();
        mContext.stopLoad(listview);
        RequestBody formBody = new FormBody.Builder()
                .add("nowpage", "" + page)
                .add("pagesize", "" + ConstParam.default_pageSize)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/findCuMarkUserList.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("市场客户列表接口:" + response);
                if (response.isSuccessful()) {
                    // The body is read on OkHttp's worker thread; on an unsuccessful response or
                    // an empty array nothing is parsed, so dataList and can keep their previous
                    // values.
                    String json = response.body().string();
                    json = NetUtils.handleJson(mContext, json);
                    if (!NetUtils.isArrayEmpty(json)) {
                        tempList.clear();
                        final JsonArray jsonArray = MyApp.getJsonParser().parse(json).getAsJsonArray();
                        // Adapter and list changes must happen on the UI thread, so bean parsing
                        // and merging run in this Runnable.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : jsonArray) {
                                    CuMarkUserBean info = MyApp.getGson().fromJson(obj, CuMarkUserBean.class);
                                    tempList.add(info);
                                }
                                // Page 1 means a refresh or reload, so old rows are dropped; later
                                // pages are appended.
                                if (page == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(tempList);
                                if (adapter != null) {
                                    adapter.refreshData(dataList);
                                }
                                count += tempList.size();
                                // With a page size of 10: page 1 returning 10 rows gives count 10,
                                // end 0, can true; page 2 returning 4 gives count 14, end -6, can
                                // false.
                                int end = count - page * ConstParam.default_pageSize;
                                can = end < 0 ? false : true;
                            }
                        });
                    }
                }
                // Runs for every response, possibly before the posted Runnable has updated the
                // list.
                mContext.cancelUiWait();
            }
        });
    }

}
