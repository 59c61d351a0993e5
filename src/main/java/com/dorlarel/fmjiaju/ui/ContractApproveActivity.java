/*
 * Lists contracts awaiting review in a paged pull-to-refresh list and opens
 * ContractApprDetailActivity for a tapped row. The fields page, count and query are shared by the
 * search button, onResume, pull-to-refresh and load-more; all but load-more reset to page 1 and
 * count 0 before calling getListData. getListData posts the query and paging values, then on the
 * UI thread replaces or extends list and recomputes can, which decides whether load-more may
 * advance the page.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ContractApprLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ContractApprBean;
import com.dorlarel.fmjiaju.bean.ContractApprListBean;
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
 * 合同审核列表界面
 */
@Deprecated
public class ContractApproveActivity extends BaseActivity {
    private ContractApproveActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;

    /**
     * The same list instance is given to the adapter and indexed on item taps, so it must stay in
     * step with the adapter.
     */
    private List<ContractApprListBean> list;
    private ContractApprLvAdapter adapter;
    /**
     * True when the rows loaded so far fill every requested page, meaning another page may exist;
     * set after each successful response.
     */
    private boolean can;
    private int page = 1;
    /**
     * Running total of rows received since the last reset to page 1.
     */
    private int count = 0;
    /**
     * Kept so refresh, resume and load-more reuse the last searched text; empty means no filter.
     */
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);// 设置页面主布局
        mContext = this;
        list = new ArrayList<ContractApprListBean>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("合同审核");
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts again from page 1 with a zero row count.
                query = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getListData(query);
            }
        });

        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);

        adapter = new ContractApprLvAdapter(mContext, list);
        mLv.setAdapter(adapter);
        initListView(mLv);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext,
                        ContractApprDetailActivity.class);
                Bundle bundle = new Bundle();
                // The list view shows a header row at position 0, so data index is position minus
                // one.
                bundle.putSerializable("bean", list.get(position - 1));// 起始下标保留head头部
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one on every resume, which also refreshes the list after returning from a
        // detail screen that changed an item's status.
        page = 1;
        count = 0;
        getListData(query);
    }

    /**
     * 请求listview数据 参数 query】查询条件 page】页码（从1开始） limit】每页数量
     * activeUser】用户id
     */
    private void getListData(final String query) {
        // Stops any running pull animation before a new request starts.
        mContext.stopLoad(mLv);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("query", query)
                .add("page", page + "")
                .add("limit", ConstParam.default_pageSize + "")
                .build();
        CommonUtils.LogPrint("合同审核参数：activeUser==" + MyApp.getUserId_2());
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/getordercontlist.do")
                .post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("合同信息审核列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ContractApprBean gsonInfo = MyApp.getGson().fromJson(
                                        body, ContractApprBean.class);
                                // Counting is cumulative across pages until the next reset to page
                                // 1.
                                count = count + gsonInfo.data.size();// 记录总数据量
                                // Page one replaces the old rows; later pages are appended.
                                if (page == 1) {// 如果第一页清空之前数据
                                    list.clear();
                                }
                                list.addAll(gsonInfo.data);// 添加数据
                                if (adapter != null) {
                                    adapter.refreshData(list);// 刷新数据
                                }

                                // Example: with a page size of 10, page 2 and 20 rows loaded, rt
                                // is 0 and load-more is allowed; with 15 rows rt is -5 and loading
                                // stops.
                                int rt = count
                                        - (page * ConstParam.default_pageSize);// 减去已加载数据量
                                can = rt >= 0;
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
                page = 1;
                count = 0;
                getListData(query);
            }

            @Override
            public void onLoadMore() {
                // Advances the page only when the previous response filled its page; otherwise it
                // tells the user this is the last page and stops the loading animation.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getListData(query);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }
}
