/*
 * Shows the signed-in user's referral list and three totals above it. onCreate inflates the layout
 * and calls initView. initView binds the header and views, attaches an empty list to the adapter
 * and picks an id and type from the post type. It then calls getListData once. getListData posts
 * those values to the server, and on OkHttp's background thread turns each JSON array element into
 * a TuikeListBean while adding up the counters. It then hands the totals and the filled list to
 * the UI thread. Tapping a row opens TuikeListActivity with that row's bean.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.TuikeInfoAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.TuikeListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：我的推客界面
 */
public class MineTuikeActivity extends BaseActivity {
    private MineTuikeActivity mContext;
    private HeadHelper headHelper;
    private TextView mTv_tuike_num;
    private TextView mTv_cust_num;
    private TextView mTv_order_num;
    private ListView mLv;
    private TuikeInfoAdapter adapter;
    /**
     * Shared with the adapter; rows are appended on the network thread and only shown after
     * refreshData runs on the UI thread.
     */
    private List<TuikeListBean> list;

    /**
     * Running totals start at zero and are only ever added to; they are correct because
     * getListData runs just once per activity.
     */
    private int totalTkCount=0;
    private int totalInviteCount=0;
    private int totalOrderCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_tuike);
        mContext = this;
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("我的推客");

        mTv_tuike_num = (TextView) findViewById(R.id.tv_tuike_num_mine_tuike);
        mTv_cust_num = (TextView) findViewById(R.id.tv_cust_num_mine_tuike);
        mTv_order_num = (TextView) findViewById(R.id.tv_order_num_mine_tuike);
        mLv = (ListView) findViewById(R.id.lv_mine_tuike);

        list = new ArrayList<>();
        adapter = new TuikeInfoAdapter(mContext, list);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击事件跳转到详情界面
                if(list!=null&&list.size()>0) {
                    Intent intent = new Intent(mContext, TuikeListActivity.class);
                    Bundle bundle = new Bundle();
                    // Row position maps straight to the list index here, so tapping position 0
                    // sends list.get(0).
                    bundle.putSerializable("bean", (Serializable) list.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        String user_type = MyApp.getPostType();
        // Integer.parseInt throws NumberFormatException on a non-numeric post type. Values other
        // than 1 or 2 match no case, so no request is made and the totals stay unset.
        switch (Integer.parseInt(user_type)){
            case 1:
                getListData(MyApp.getBranchId(),"1");
                break;
            case 2:
                getListData(MyApp.getUserId_2(), "0");
                break;
        }
    }

    private void getListData(String id, String type) {
        // The wait dialog is closed at the end of onResponse for both successful and unsuccessful
        // HTTP status codes.
        showUiWait();
        CommonUtils.LogPrint("id==="+id+";type==="+type);
        RequestBody formBody = new FormBody.Builder()
                .add("id",id)
                .add("type",type)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/tklist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("推客列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array skips parsing and UI updates, leaving the three counters and
                    // the list as the layout first showed them.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // 解析JSON数据
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        for (JsonElement obj : Jarray) {
                            TuikeListBean gsonInfo = MyApp.getGson().fromJson(obj, TuikeListBean.class);
                            totalTkCount++;
                            // inviteCount and orderCount arrive as strings and are parsed per row.
                            // With two rows whose inviteCount values are "3" and "5",
                            // totalInviteCount becomes 8 and totalTkCount 2. A non-numeric value
                            // throws and stops the loop.
                            totalInviteCount=totalInviteCount+Integer.parseInt(gsonInfo.inviteCount);
                            totalOrderCount=totalOrderCount+Integer.parseInt(gsonInfo.orderCount);
                            list.add(gsonInfo);
                        }
                        // enqueue delivers callbacks off the main thread, so view updates and the
                        // adapter refresh must be posted back to the UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_tuike_num.setText(totalTkCount+"");
                                mTv_cust_num.setText(totalInviteCount+"");
                                mTv_order_num.setText(totalOrderCount+"");
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response==" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

}
