/*
 * Shows the signed-in user's market customers as a paged, searchable list loaded by form POST, and
 * lets the user open a customer's chat profile or add a new customer. Pull-to-refresh, the search
 * button, an emptied search box, the adapter's data listener and a RESULT_OK return all call
 * refresh, which resets paging and reloads page one. Load-more bumps the page and appends. Each
 * response is parsed into list_0, then merged into list_1 on the UI thread. The page, count and
 * can fields carry paging state between calls.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MineMarketCustLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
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
 * 我的市场客户
 */
public class MineMarketUserActivity extends BaseActivity {
    private BaseActivity mContext;
    private HeadHelper headHelper;

    private ListViewCompat listview;
    private MineMarketCustLvAdapter adapter;
    /**
     * list_1 holds every row shown and is the list given to the adapter. list_0 holds only the
     * rows of the latest response and is cleared before each parse.
     */
    private List<CuMarkUserBean> list_0, list_1;
    /**
     * page is the 1-based page number sent as nowpage. count is the running total of rows received
     * since the last refresh. can records whether another page may exist and gates onLoadMore.
     */
    private int page = 1;
    private int count = 0;
    private boolean can;

    /**
     * Sent as keyWord on every request. An empty string means no filter. It is set by the search
     * button and reset when the box is emptied.
     */
    private String query = "";
    private List<CuBelongBean> cuBelongList;

    private CuBelongBean cuBelongBean; // 点击条目时获取的归属信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_pool);
        mContext = this;
        list_1 = new ArrayList<>();
        list_0 = new ArrayList<>();
        initView();
    }

    private void initView() {
        initHead();

        listview = (ListViewCompat) findViewById(R.id.lv_grab_pool);
        // When the adapter reports that data changed, the list reloads from page one.
        adapter = new MineMarketCustLvAdapter(mContext, list_1, 0);
        adapter.setOnGetDataListener(new MineMarketCustLvAdapter.OnGetDataListener() {
            @Override
            public void onGetDataClick() {
                CommonUtils.LogPrint("分配成功，需要刷新数据");
                refresh();
            }
        });
        listview.setAdapter(adapter);
        initListView(listview);

        listview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // receives item clicks after the keyboard is hidden.
                CommonUtils.hideSoftKeyboard(mContext);
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Item positions are shifted by one, so position 0 is not a data row. For example,
                // position 3 maps to list_1 index 2. Positions past the list size are ignored.
                if (position >= 1 && position <= list_1.size()) {
                    if (!TextUtils.isEmpty(list_1.get(position - 1).storeId)) {
                        CuMarkUserBean bean = list_1.get(position - 1);
                        // Only customers with a non-empty belong id are opened. Others with a
                        // store id get a toast instead.
                        if (bean != null && bean.belong != null && bean.belong.id != null && !TextUtils.isEmpty(bean.belong.id)) {
                            // The callback reads cuBelongList, the list this same call returned,
                            // and opens the chat profile for its first entry. It passes the
                            // converted customer bean and the row's store id.
                            cuBelongList = CustomerUtils.getCustInfo(mContext,  list_1.get(position - 1).storeId, list_1.get(position - 1).userId, new DataGetListener() {
                                @Override
                                public void onClick(View view, Map<String, Object> map) {

                                    if (cuBelongList.size() > 0) {
                                        cuBelongBean = cuBelongList.get(0);
                                        if (cuBelongBean != null) {
                                            CustomerBean cuBean = CustomerUtils.getCuBelongCustomerBean(cuBelongBean);
                                            Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bean", cuBean);
                                            intent.putExtras(bundle);
                                            intent.putExtra("storeId", list_1.get(position - 1).storeId);
                                            mContext.startActivity(intent);
                                        }
                                    }

                                }
                            });
                        } else {
                            mContext.centerToast("此客户尚未被店面接待");
                        }


                    }
                }
            }
        });


        getListData();

    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("我的市场客户");

        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("新增客户");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerFileActivity.class);
                intent.putExtra("activity", MineMarketUserActivity.class.getSimpleName());
                // onActivityResult reloads the list when this screen returns RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });

        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext);
                query = headHelper.mHead_search_et.getText().toString().trim();
                refresh();

            }
        });
        headHelper.mHead_search_icon.setText("客户姓名/客户电话");
        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {
                // 有内容时显示清空按钮
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);

                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    //搜索框回复到空，自动刷新数据
                    query = "";
                    refresh();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);

        listview.setPullRefreshEnable(true);

        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // can was computed from the last response. Without it, load-more only stops the
                // spinner and shows a toast.
                if (can) {
                    mContext.centerToast("加载更多");
                    // The page is advanced before the request so that getListData sends the new
                    // number.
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
     * 刷新数据
     */
    private void refresh() {
        // Resetting count together with page keeps the paging calculation from including rows of
        // an earlier load.
        page = 1;
        count = 0;
        getListData();
    }

    /**
     * 获取数据集
     */
    public void getListData() {
        // stopLoad ends any pull-to-refresh or load-more animation as soon as the request starts,
        // while the wait dialog covers the request.
        mContext.showUiWait();
        mContext.stopLoad(listview); // 先将刷新或加载更多的状态恢复

        // The request carries the user id, page number, page size and keyword. Page size comes
        // from ConstParam, so the same value drives the can calculation below.
        RequestBody body = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("nowpage", "" + page)
                .add("pagesize", ConstParam.default_pageSize + "")
                .add("keyWord", query)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/findCuMarkUserListByMe.do")
                .post(body)
                .build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                CommonUtils.LogPrint("我的市场客户列表接口:" + response);
                if (response.isSuccessful()) {
                    // This runs on OkHttp's background thread. handleJson extracts the payload.
                    // When it is an empty array, lists, page state and can are left unchanged.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        list_0.clear(); // 清空存储本次加载数据的集合
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        // Bean conversion, list changes and adapter refresh are posted to the UI
                        // thread, so the adapter's list is only mutated there.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    CuMarkUserBean gsonInfo = MyApp.getGson().fromJson(obj, CuMarkUserBean.class);
                                    list_0.add(gsonInfo);
                                }

                                // A first-page response replaces the old rows. Later pages append
                                // to them.
                                if (page == 1) { // 如果是第一页，则清空数据集
                                    list_1.clear();
                                }
                                list_1.addAll(list_0);

                                if (adapter != null) {
                                    adapter.refreshData(list_1);
                                }
                                count = count + list_0.size();
                                // Example with page size 10: page 1 returns 10 rows, so count is
                                // 10 and surplus is 10 − 10 = 0, leaving can true. Page 2 returns
                                // 4 rows, so count is 14 and surplus is 14 − 20 = −6, setting can
                                // false.
                                int surplus = count - page * ConstParam.default_pageSize;
                                can = surplus < 0 ? false : true;
                            }
                        });
                    }
                }

                // This is reached after both successful and unsuccessful responses. It may run
                // before the posted UI-thread update does.
                mContext.cancelUiWait();
            }
        };

        MyApp.getOkHttp().newCall(request).enqueue(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests only resultCode, so any child activity finishing with RESULT_OK
        // triggers a reload, whatever its request code.
        switch (resultCode) {
            case RESULT_OK:
                refresh(); // 添加客户成功，需要刷新数据
                break;
        }
    }
}
