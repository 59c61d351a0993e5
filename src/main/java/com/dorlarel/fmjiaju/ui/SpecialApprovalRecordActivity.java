/*
 * Shows the special-approval records for one order, fetched from the server by order id and
 * approval type. onCreate reads the scene string and the order bean from the Intent. initView then
 * picks the title and type code from the scene and calls getList, but only when a bean was passed.
 * getList posts orderId and type as a form, parses the JSON array answer into
 * SpecialRecordListBean items and hands the list to the adapter on the main thread. The list
 * object is created once and shared by reference between this activity and the adapter.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SpecialRecordLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialListBean;
import com.dorlarel.fmjiaju.bean.SpecialRecordListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//过时了
@Deprecated
public class SpecialApprovalRecordActivity extends BaseActivity {

    /**
     * Always this activity; kept so the anonymous callbacks below can reach it.
     */
    private SpecialApprovalRecordActivity mContext;
    private HeadHelper headHelper;
    private ListView mLv;
    private SpecialRecordLvAdapter adapter;
    /**
     * Scene string from the "activity" extra; it chooses the title and the type code, and is also
     * handed to the adapter.
     */
    private String transmit_activity;
    private List<SpecialRecordListBean> list;
    private SpecialListBean specialListBean;
    private String type;//1--折扣特批 2--工期特批
    private String orderId;//订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mContext = this;
        transmit_activity = getIntent().getStringExtra("activity");
        specialListBean = (SpecialListBean) getIntent().getSerializableExtra("bean");
        list = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);

        mLv = (ListView) findViewById(R.id.lv_listview_activity);
        // The adapter gets the same list object that getList later fills, so refreshData works on
        // that shared instance.
        adapter = new SpecialRecordLvAdapter(mContext, list, transmit_activity);
        mLv.setAdapter(adapter);

        // If the scene matches neither value, the title is left unset and type is still null when
        // the request form is built.
        if ("page_special_discount".equals(transmit_activity)) {
            headHelper.mHead_title.setText("折扣特批记录");
            type = "1";
        } else if ("page_special_schedule".equals(transmit_activity)) {
            headHelper.mHead_title.setText("工期特批记录");
            type = "2";
        }

        // Without a bean no request is sent and the list stays empty.
        if (specialListBean != null) {
            orderId = specialListBean.orderId;
            getList();
        }
    }

    //获取数据列表
    private void getList() {
        mContext.showUiWait();
        CommonUtils.LogPrint("特批记录参数：orderId==" + orderId + ";type==" + type);
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", orderId)
                .add("type", type)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/approvalinfo.do")
                .post(formBody)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, which is
        // why the view update below goes through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("特批记录:" + response);
                    // A response body can be read only once, so it is kept in a local string;
                    // handleJson reduces the raw text to the part that is checked and parsed
                    // below.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // Only an answer that holds no array (an error) leaves the list and adapter untouched.
                    if (!NetUtils.isArrayEmpty(body)) {
                        list.clear();
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        // Rows are converted and added on the main thread, and the adapter is
                        // refreshed right after the whole array is in the list.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    SpecialRecordListBean gsonInfo = MyApp.getGson().fromJson(obj, SpecialRecordListBean.class);
                                    list.add(gsonInfo);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Reached for both successful and unsuccessful HTTP codes, so the wait indicator
                // is cleared in either case.
                mContext.cancelUiWait();
            }
        });
    }
}
