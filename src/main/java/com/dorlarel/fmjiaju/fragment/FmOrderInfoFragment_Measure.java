/*
 * Shows an order's measurement records in a list that supports pull-to-refresh and loading more
 * pages. initView depends on initData having run first, because it hands allItems to the adapter
 * and triggers getListData, which needs mContext and fmOrderBean. Each request posts page, page
 * size and order id. A non-empty reply is parsed with Gson on the UI thread and merged into
 * allItems, which the adapter shows. The refresh and load-more handlers control paging through
 * page, count and the can flag, which is recomputed after each non-empty page.
 */
package com.dorlarel.fmjiaju.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FmOrderInfoAdapter_Measure;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FmMeasureBean;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 测量
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FmOrderInfoFragment_Measure extends BaseFragment {

    /**
     * Host activity, cast in initData; used for toasts, the wait indicator, stopping the list's
     * load state and UI-thread posting.
     */
    private BaseActivity mContext;
    private ListViewCompat mLv;
    private FmOrderInfoAdapter_Measure adapter;
    /**
     * Order from the "bean" argument; its id selects which measurements are listed.
     */
    private FmOrderBean fmOrderBean;
    /**
     * Rows of the most recent page, swapped for a new Gson list on each non-empty reply.
     */
    private List<FmMeasureBean> pageItems;
    /**
     * Accumulated rows since the last refresh, shared by reference with the adapter.
     */
    private List<FmMeasureBean> allItems;
    /**
     * One-based page sent as currentPageNo; refresh sets it to 1 and load-more increments it.
     */
    private int page = 1;
    /**
     * Rows received since the last refresh, compared with page times page size.
     */
    private int count = 0;
    /**
     * Gate for load-more; false until a non-empty reply sets it.
     */
    private boolean can;
    private Map<String, Object> httpParams = new HashMap<>();

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_order_listviewcompact);
        LinearLayout mLineArea = (LinearLayout) view.findViewById(R.id.ll_fragment_order_listviewcompact);
        mLineArea.setBackground(UIUtils.getDrawable(R.drawable.border_mass_white));
        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);
        // The adapter is bound to allItems, which initData must already have created.
        adapter = new FmOrderInfoAdapter_Measure(mContext, allItems);
        mLv.setAdapter(adapter);
        initListView(mLv);
        getListData();
        // Keeps focus away from the container's children, and the next line stops the list itself
        // from being focusable.
        mLineArea.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mLv.setFocusable(false);
        return view;
    }

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        pageItems = new ArrayList<>();
        allItems = new ArrayList<>();
        fmOrderBean = (FmOrderBean) this.getArguments().getSerializable("bean");
    }

    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 with count 0 so the reply clears allItems before adding rows.
                page = 1;
                count = 0;
                getListData();
            }

            @Override
            public void onLoadMore() {
                // With can false, getListData is not called, so the load state is ended directly.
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
     * 加载订单测量数据
     */
    private void getListData() {
        mContext.showUiWait();
        // The list's load state is stopped at request time, before any data arrives.
        mContext.stopLoad(mLv);
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", "" + page)
                .add("pageSize", "" + ConstParam.default_pageSize)
                .add("orderId", fmOrderBean.id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/app/order/findMeasureList.do")
                .post(formBody)
                .build();
        OkHttpClient okHttp = MyApp.getOkHttp();
        Call call = okHttp.newCall(request);
        // Runs asynchronously; the list is only changed inside the Runnable posted to the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("测量列表接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array from handleJson skips the update, so the shown rows, count
                    // and can stay as before.
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageItems.clear();
                                // pageItems now refers to a newly parsed list; the clear() above
                                // only emptied the old one.
                                pageItems = MyApp.getGson().fromJson(body, new TypeToken<List<FmMeasureBean>>() {
                                }.getType());
                                if (page == 1) allItems.clear();
                                allItems.addAll(pageItems);
                                if (adapter != null) adapter.refreshData(allItems);
                                count += pageItems.size();
                                // With a page size of 10: page 1 with 10 rows gives 10 - 10 = 0,
                                // so can is true; page 2 with 7 rows gives 17 - 20 < 0, so can is
                                // false.
                                can = (count - (page * ConstParam.default_pageSize)) >= 0 ? true : false;
                            }
                        });
                    }
                }
                // Runs for every HTTP response, including failed status codes and empty pages,
                // possibly before the posted update has run.
                mContext.cancelUiWait();
            }
        });
    }
}
