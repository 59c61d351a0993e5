/*
 * Lists the customers handed in through setCustomerBeanList and opens ChatUserInfoActivity for a
 * tapped customer, then closes the host activity. After setting the adapter, initView starts a
 * worker thread that calls getCustInfo for each customer in list order. Each call blocks on the
 * network and appends a CuBelongBean to cuBelongBeanList. The click handler refuses entry for a
 * customer only once that ownership list has as many entries as there are customers.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.AddListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.TkUserBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description 再共享 ，探客的客户列表，点击进入客户详情
 */
public class TuikeCustListFragment extends BaseFragment {

    private BaseActivity mContext;
    private ListView mLv;
    private AddListViewAdapter adapter;
    private List<CustomerBean> customerBeanList;
    private List<TkUserBean> tkUserList;
    /**
     * Appended by the worker thread, one entry per successful non-empty reply. The click handler
     * uses index i only when its size equals the customer list size.
     */
    private List<CuBelongBean> cuBelongBeanList;// 获取客户的所属信息

    @Override
    public void initData() {

        mContext = (BaseActivity) getActivity();
        cuBelongBeanList = new ArrayList<>();

    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listview);
        mLv = (ListView) view.findViewById(R.id.lv_listview_fragment);

        // If setCustomerBeanList was not called before initView, no adapter or click handler is
        // set and no ownership lookups run.
        if (customerBeanList != null) {

            adapter = new AddListViewAdapter(mContext, customerBeanList);
            mLv.setAdapter(adapter);
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int i, long position) {

                    // For example, with 5 customers and 5 fetched entries, a tap on a row whose
                    // entry has an empty userId shows the toast. While fewer than 5 entries exist,
                    // every tap goes straight to the detail screen.
                    if (customerBeanList != null && cuBelongBeanList.size() == customerBeanList.size()
                            // 判断所属数据是否已经获得
                            && cuBelongBeanList.get(i) != null//可能获得的是空
                            && TextUtils.isEmpty(cuBelongBeanList.get(i).userId)) {

                        mContext.centerToast("此客户不是本店客户，无法进入客户详情");

                    } else {
                        Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("bean", (Serializable) customerBeanList.get(i));
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                        // The host activity is closed as soon as the detail screen starts.
                        mContext.finish();
                    }

                }
            });

            // 请求接口获取客户所属的信息
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each customer is looked up one at a time. The synchronized block on mContext
                    // serializes these calls with any other code that locks the same activity.
                    for (final CustomerBean cuBean : customerBeanList) {
                        synchronized (mContext) {
                            getCustInfo(cuBean.userId);

                        }
                    }
                }
            }).start();

        }
        return view;
    }

    /** 获取客户信息 */
    public void getCustInfo(String userId) {
        try {
            CommonUtils.LogPrint("客户信息参数：userId==" + userId);
            RequestBody requestBody = new FormBody.Builder().add("lockBranchID", MyApp.getBranchId())
                    .add("userId", userId).build();
            Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/getcustinfo.do").post(requestBody)
                    .build();
            // execute() blocks until the reply arrives, so this method has to run off the main
            // thread, as it does from the worker started in initView.
            Response response = MyApp.getOkHttp().newCall(request).execute();
            CommonUtils.LogPrint("客户信息接口:" + response);
            if (response.isSuccessful()) {
                String bodycontent = response.body().string();
                String body = NetUtils.handleJson(mContext, bodycontent);
                if (!NetUtils.isEmpty(body)) {
                    final CuBelongBean cuBelongBean = MyApp.getGson().fromJson(body, CuBelongBean.class);
                    // Only successful, non-empty replies add an entry. Other replies add nothing,
                    // which keeps the size check in the click handler from passing.
                    cuBelongBeanList.add(cuBelongBean);
                }

            }

        } catch (IOException e) {
            // The exception is only printed, so that customer gets no ownership entry.
            e.printStackTrace();
        }
    }

    /**
     * Must be called before initView for the list, click handling and ownership lookups to be set
     * up.
     */
    public void setCustomerBeanList(List<CustomerBean> customerBeanListt) {
        customerBeanList = customerBeanListt;
    }

    public void setTkUserList(List<TkUserBean> tkUserListt) {
        tkUserList = tkUserListt;
    }

}
