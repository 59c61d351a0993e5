/*
 * Shows the installation history of one offline order. The caller must pass the order with
 * setOrderListBean before the view is built, because initView calls getInfo at once and sends the
 * order's id as orderId. getInfo parses the returned JSON array into ReportRecordBean items. These
 * refill the list shared with the adapter, and then a redraw is posted to the UI thread.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallRecordLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.bean.ReportRecordBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * (离线)安装记录界面
 */
@Deprecated
public class OfflineInstRecordFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListView mLv;
    private InstallRecordLvAdapter adapter;
    private OrderListBean orderListBean;
    /**
     * Given to the adapter at creation and refilled in place by getInfo.
     */
    private List<ReportRecordBean> list;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        list = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listview);
        mLv = (ListView) view.findViewById(R.id.lv_listview_fragment);
        adapter = new InstallRecordLvAdapter(mContext, list);
        mLv.setAdapter(adapter);

        // Loads once, when the view is created; nothing here reloads it later.
        getInfo();

        return view;
    }

    private void getInfo() {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", orderListBean.id)
                .build();
        CommonUtils.LogPrint("线下订单安装记录参数：orderId==" + orderListBean.id);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/assemblehistory.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("线下订单安装记录:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array leaves the rows from any earlier load in place.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // The list is cleared and refilled on the OkHttp callback thread; only the
                        // adapter refresh is posted to the UI thread.
                        list.clear();
                        JsonParser parser = MyApp.getJsonParser();
                        final JsonArray Jarray = parser.parse(body).getAsJsonArray();
                        for (JsonElement obj : Jarray) {
                            ReportRecordBean gsonInfo = MyApp.getGson().fromJson(obj, ReportRecordBean.class);
                            list.add(gsonInfo);
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Reached after both successful and unsuccessful responses, so the wait indicator
                // is dismissed either way.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Stores the order whose id getInfo sends as orderId, and must be called before the fragment's
     * view is created.
     */
    public void setOrderListBean(OrderListBean bean) {
        orderListBean = bean;
    }
}
