/*
 * Searches offline orders by a typed query and shows the matches in a pull-to-refresh list, where
 * tapping a row opens its detail screen. A search click reads the query, picks the order type and
 * one owner id from the user's post type, resets paging and calls getListData. getListData posts
 * these as a form, and the OkHttp callback parses the reply on the UI thread. The parsed rows are
 * appended to list_1, which is first cleared on page 1, and can is updated from the running count.
 * Refresh repeats page 1, and load-more moves to the next page only while can is true.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 搜索界面
 */
@Deprecated
public class OrderSearchActivity extends BaseActivity {

    private OrderSearchActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;

    /**
     * Parsed once in initView from MyApp.getPostType(), so a non-numeric value makes
     * Integer.parseInt throw there.
     */
    private int permissionType;//权限
    private String regionType;

    private OrderListViewAdapter adapter;
    /**
     * Holds only the rows of the latest response page, replaced by gsonInfo.data on each
     * successful reply.
     */
    private List<OrderListBean> list_0;//返回时的数据集
    private List<OrderListBean> list_1;//用于展示列表上的数据

    private int page = 1;
    /**
     * Set after every parsed response; it stays false until the first one arrives, so load-more
     * before any result only stops the indicator.
     */
    private boolean can;
    /**
     * Rows received since the last reset, compared against page times the page size to decide
     * whether more pages may exist.
     */
    private int count = 0;
    private String lineType;//是否是线上订单
    private String type;//订单类型
    private String query;
    private String salerId;
    private String branchId;
    private String agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        list_0 = new ArrayList<>();
        list_1 = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.mHead_area.setVisibility(View.GONE);
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);

        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        permissionType = Integer.parseInt(MyApp.getPostType());
        regionType = "order_permission_type_store";
        lineType = "order_line_type_offline";
        adapter = new OrderListViewAdapter(mContext, list_1, permissionType, regionType, lineType,"");
        mLv.setAdapter(adapter);
        initListView(mLv);

        /**listview点击listiem*/
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**跳转界面*/
                int index = position - 1;
                // The adapter position is shifted down by one, and any position that falls outside
                // list_1 after the shift is ignored.
                if (index < 0 || index >= list_1.size()) {
                    return;
                }
                Intent intent;
                intent = new Intent(mContext, OfflineOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", list_1.get(index));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        //隐藏软键盘
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch for scrolling and item
                // clicks after the keyboard is hidden.
                CommonUtils.hideSoftKeyboard(mContext);
                return false;
            }
        });

        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = headHelper.mHead_search_et.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    mContext.centerToast("请输入搜索内容");
                    return;
                }
                // Each known post type sends a different type code and exactly one owner id,
                // leaving the other two blank. Any other value keeps the fields from the previous
                // search; on a first search type is still null, so getListData returns without a
                // request.
                switch (Integer.parseInt(MyApp.getPostType())) {
                    case 1:
                        type = "3";
                        salerId = "";
                        branchId = "";
                        agentId = MyApp.getLockBusinessId();
                        break;
                    case 2:
                        type = "1";
                        salerId = "";
                        branchId = MyApp.getBranchId();
                        agentId = "";
                        break;
                    case 3:
                        type = "2";
                        salerId = MyApp.getUserId_2();
                        branchId = "";
                        agentId = "";
                        break;
                    default:
                        break;
                }
                // A new search restarts paging, so the response for page 1 replaces list_1 instead
                // of appending to it.
                page = 1;
                count = 0;
                getListData();
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        // Ends any running refresh or load-more indicator first, so it also stops when the guard
        // below returns early.
        mContext.stopLoad(mLv);
        // A pull-to-refresh before any search has run has no query, so nothing is requested.
        if (query == null || type == null) {
            return;
        }
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lineOrder", "0")
                .add("status", "0")
                .add("query", query)
                .add("type", type)
                .add("salerId", salerId)
                .add("branchId", branchId)
                .add("agentId", agentId)
                .add("page", "" + page)
                .add("limit", "" + ConstParam.default_pageSize)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orderlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException arg1) {
                        mContext.showFailureInfo(mContext, arg1);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx reply is only logged, and the list keeps its current rows.
                        if (response.isSuccessful()) {
                            CommonUtils.LogPrint("线下订单搜索列表:" + response);
                            String bodycontent = response.body().string();
                            final String body = NetUtils.handleJson(mContext, bodycontent);
                            list_0.clear();
                            // When handleJson yields an empty result, list_1 and can are left
                            // unchanged.
                            if (!NetUtils.isEmpty(body)) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OrderBean gsonInfo = MyApp.getGson().fromJson(body, OrderBean.class);
                                        list_0 = gsonInfo.data;
                                        //展示的信息的条数
                                        count = count + list_0.size();
                                        if (page == 1) {
                                            list_1.clear();
                                        }
                                        list_1.addAll(list_0);
                                        if (adapter != null) {
                                            adapter.refreshData(list_1, permissionType, regionType, lineType,"");
                                        }
                                        // Continuing the example: after page 1, 10 - 1*10 = 0, so
                                        // can is true. After page 2, 14 - 2*10 = -6, so can is
                                        // false. A page that is exactly full therefore still
                                        // allows one more request.
                                        int total_less = count - page * ConstParam.default_pageSize;//剩余的条数
                                        can = total_less >= 0 ? true : false;//是否还可以请求加载更多
                                    }
                                });
                            }
                        } else {
                            CommonUtils.LogPrint("response:" + response);
                        }
                        // Runs on the callback thread for both successful and unsuccessful
                        // replies, possibly before the posted UI update has run.
                        mContext.cancelUiWait();
                    }
                });
    }

    /**
     * listview 上下拉刷新
     *
     * @param listview
     */
    private void initListView(ListViewCompat listview) {
        listview.setPullLoadEnable(true);//允许加载
        listview.setPullRefreshEnable(true);//允许刷新
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the last query, type and ids, and only restarts from page 1.
                page = 1;
                count = 0;
                getListData();
            }

            @Override
            public void onLoadMore() {
                // page grows only here, so a page that comes back short blocks any further page
                // requests until a refresh or a new search.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData();
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(mLv);
                }
            }
        });
    }
}
