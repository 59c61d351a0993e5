/*
 * Shows a paged, searchable product list and reloads it when the search term or category filter
 * changes. getCommodityList posts the page number, page size, keyword and the filter bean as JSON.
 * It parses the reply off the main thread into list_0, then appends that to list_1 on the UI
 * thread; list_1 backs the adapter. Search, filter results and pull-to-refresh reset page and
 * count before loading, while load-more advances page only when can is true. The filter screen is
 * started for a result with the previous filter JSON, and its three category ids are copied into
 * submitBean.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GoodsShowLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FilterBean;
import com.dorlarel.fmjiaju.bean.OmsProductBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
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

public class CommodityShowActivty extends BaseActivity {
    private CommodityShowActivty mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;
    /**
     * One page of products parsed from the latest response, refilled on each request.
     */
    private List<OmsProductBean> list_0;
    /**
     * Everything shown so far across pages; it is cleared when a page-1 response arrives.
     */
    private List<OmsProductBean> list_1;
    private GoodsShowLvAdapter adapter;
    /**
     * Page to request, starting at 1.
     */
    private int page = 1;
    /**
     * Products received since the last reset, summed over all pages loaded.
     */
    private int count = 0;
    /**
     * Set after each response: true when count has reached page times the page size, so another
     * page may exist.
     */
    private boolean can;
    private final int REQUEST_TYPECODE = 0;
    /**
     * Last JSON returned by the filter screen, sent back to it so the previous choices show again.
     * It is null until the first filter result.
     */
    private String filterJson;
    /**
     * Carries the chosen category ids and is serialised into the "omsProduct" form field of every
     * request.
     */
    private OmsProductBean submitBean;
    /**
     * Last search term, reused by refresh and load-more so paging stays within the same search.
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_show);
        mContext = this;
        list_0 = new ArrayList<>();
        list_1 = new ArrayList<>();
        submitBean = new OmsProductBean();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("商品管理");
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("筛选");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityFilterActivity.class);
                intent.putExtra("bean", filterJson);
                mContext.startActivityForResult(intent, REQUEST_TYPECODE);
            }
        });

        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search reads the term and restarts from page 1 with count cleared, so the
                // page-1 response replaces the list.
                key = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getCommodityList(key, submitBean);
            }
        });

        mLv = (ListViewCompat) findViewById(R.id.lv_goods_show);
        adapter = new GoodsShowLvAdapter(mContext, list_1);
        mLv.setAdapter(adapter);
        initListView(mLv);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, FMWebViewActivity.class);
                String url = "https://203.0.113.10:8080/mob/app/case/gotoProductDetail.do?productId="
                        + list_1.get(position - 1).id;
                CommonUtils.LogPrint("商品详情地址：" + url);
                intent.putExtra("content", url);
                mContext.startActivity(intent);
            }
        });
        getCommodityList(key, submitBean);
    }

    private void getCommodityList(String key, OmsProductBean omsProductBean) {
        CommonUtils.LogPrint("key==" + key + ";omsProduct==" + MyApp.getGson().toJson(omsProductBean));
        // Ends any pull-to-refresh or load-more animation still running on the list before the new
        // request.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("nowpage", page + "")
                .add("pagesize", ConstParam.default_pageSize + "")
                .add("keyWord", key)
                .add("omsProduct", MyApp.getGson().toJson(omsProductBean))
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/findproductlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("商品列表:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // This runs on OkHttp's background thread; list_0 is refilled here and read
                    // back only on the UI thread below.
                    list_0.clear();
                    if (!NetUtils.isArrayEmpty(body)) {
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        for (JsonElement obj : Jarray) {
                            OmsProductBean gsonInfo = MyApp.getGson().fromJson(obj, OmsProductBean.class);
                            list_0.add(gsonInfo);
                            // Counts every product parsed, feeding the can calculation.
                            count++;
                        }
                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page-1 response replaces the shown list; later pages append to it.
                            if (page == 1) {
                                list_1.clear();
                            }
                            list_1.addAll(list_0);
                            if (adapter != null) {
                                adapter.refreshData(list_1);
                            }
                            // Example with a page size of 10: page 2 after 20 products gives n =
                            // 0, so can stays true; after 17 products n = -3, and load-more stops.
                            int n = count - page * ConstParam.default_pageSize.intValue();
                            can = n < 0 ? false : true;
                        }
                    });
                }
                // Called whether or not the response was successful.
                mContext.cancelUiWait();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TYPECODE:
                    // Expects a list of three FilterBean entries in level order, as the filter
                    // screen returns them.
                    filterJson = intent.getStringExtra("bean");
                    List<FilterBean> list = MyApp.getGson().fromJson(filterJson, new TypeToken<List<FilterBean>>() {
                    }.getType());
                    page = 1;
                    count = 0;
                    // The ids become the first, second and third category fields of the next
                    // request, and a filter change restarts from page 1.
                    submitBean.categoryF = list.get(0).id;
                    submitBean.categoryS = list.get(1).id;
                    submitBean.categoryT = list.get(2).id;
                    getCommodityList(key, submitBean);
                    break;
            }
        }
    }

    //初始化listview
    private void initListView(ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                count = 0;
                getCommodityList(key, submitBean);
            }

            @Override
            public void onLoadMore() {
                // can comes from the last response. When it is false, no request is sent, so the
                // load animation is stopped here instead.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getCommodityList(key, submitBean);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }
}
