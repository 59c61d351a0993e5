/*
 * Sends a customer's edited profile to the server as soon as an instance is built, then mirrors
 * the server's reply into the local customer table. The constructor copies the inputs, derives a
 * sex flag and calls updateCustInfo, which posts the profile fields asynchronously through the
 * shared OkHttp client. The response callback parses the returned JSON, updates the local record
 * keyed by the customer's userId, and reports the outcome to the listener through the shared map.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CustomerSettingUtils {
    private BaseActivity activity;
    private String groupID;
    private CustomerBean customerBean;
    private String storeId;
    private int sex_flag;

    /**
     * Result map handed to the listener: key "update" holds 2 when the server returned a non-empty
     * body and the local row was updated, or 0 when the body was empty.
     */
    private Map<String, Object> map;
    private DataGetListener listener;
    private LockCustomerGroupDao groupDao;
    private LockCustomerDao customerDao;


    public CustomerSettingUtils(BaseActivity activity, String groupID,
                                CustomerBean customerBean, String storeId, DataGetListener listener) {
        this.activity = activity;
        this.groupID = groupID;
        this.customerBean = customerBean;
        this.storeId = storeId;
        this.listener = listener;

        groupDao = LockCustomerGroupDao.getInstance(activity);
        customerDao = LockCustomerDao.getInstance(activity);
        map = new HashMap<>();

        // An empty sex gives -1, the value 女 gives 0, and anything else gives 1. A null sex also
        // gives 1, because both equals checks return false for null.
        if ("".equals(customerBean.sex)) {
            sex_flag = -1;
        } else if ("女".equals(customerBean.sex)) {
            sex_flag = 0;
        } else {
            sex_flag = 1;
        }

        CommonUtils.LogPrint(" customerBean.userId==" + customerBean.userId + ";lockBranchID=" + storeId +
                ";customerBean.name==" + customerBean.name + ";customerBean.mobile=" + customerBean.mobile + "; " +
                "customerBean.divisionF=" + customerBean.divisionF + ";customerBean.divisionS=" + customerBean.divisionS +
                ";customerBean.divisionT=" + customerBean.divisionT + "; customerBean.address=" + customerBean.address
        );

        // The request starts as a side effect of construction, so callers get the result only
        // through the listener and never call this themselves.
        updateCustInfo();
    }

    //更改资料信息
    private void updateCustInfo() {
        activity.showUiWait();
        // With no store id, no request is sent: the wait indicator is dismissed at once and the
        // listener is never called.
        if (storeId == null) {
            CommonUtils.LogPrint("门店id为：" + storeId);
            activity.cancelUiWait();
        } else {
            RequestBody formBody = new FormBody.Builder()
                    .add("userId", customerBean.userId)
                    .add("lockBranchID", storeId)
                    .add("cuName", customerBean.name)
                    .add("mobile", customerBean.mobile)
                    .add("divisionF", customerBean.divisionF)
                    .add("divisionS", customerBean.divisionS)
                    .add("divisionT", customerBean.divisionT)
                    .add("address", customerBean.address)
                    .build();
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/upcustinfo.do").post(formBody).build();
            // enqueue returns immediately, and OkHttp runs these callbacks on its own background
            // thread rather than the caller's thread.
            MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    activity.showFailureInfo(activity, e);
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonUtils.LogPrint("资料设置接口:" + response);
                    // For a non-2xx status, the listener is skipped and only the wait indicator is
                    // cancelled.
                    if (response.isSuccessful()) {
                        // The response body can be read only once, so it is kept in a local
                        // variable here.
                        String bodycontent = response.body().string();
                        String body = NetUtils.handleJson(activity, bodycontent);
                        if (!NetUtils.isEmpty(body)) {
                            CustomerBean gsonInfo = MyApp.getGson().fromJson(body, CustomerBean.class);
                            // The existing local row found by the original userId is overwritten
                            // with the fields the server sent back.
                            customerDao.updateCustomer(customerBean.userId, gsonInfo);
                            map.put("update", 2);
                        } else {
                            map.put("update", 0);
                        }
                        // The listener receives a null view and this instance's map.
                        listener.onClick(null, map);
                    }
                    activity.cancelUiWait();
                }
            });
        }
    }


}
