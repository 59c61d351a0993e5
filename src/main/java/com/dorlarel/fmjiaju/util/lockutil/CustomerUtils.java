/*
 * Turns customer records from the server into CustomerBean objects and fetches one customer record
 * from the customer-info endpoint. Both fetch methods post lockBranchID and userId as a form, pass
 * the reply through NetUtils.handleJson, parse it with Gson into a CuBelongBean, and then call the
 * listener on the UI thread. getCustInfo returns a list at once and fills it later from the
 * network callback, so callers should read it only after the listener fires. getCustInfoOnUI waits
 * for the reply and returns the parsed bean itself.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CuUserBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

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
 * Holds only static helpers; the OkHttp client and Gson instance come from MyApp.
 */
public class CustomerUtils {

    /**
     * 将接口数据转化成自定义的CustomerBean类
     */
    public static CustomerBean getCuBelongCustomerBean(CuBelongBean bean) {
        // A new bean is returned even for null input, so callers never receive null.
        CustomerBean cBean = new CustomerBean();
        if (null != bean) {
            cBean.belongId = bean.id;
            cBean.sex = bean.sex;
            cBean.divisionF = bean.divisionF;
            cBean.divisionS = bean.divisionS;
            cBean.divisionT = bean.divisionT;
            cBean.isChatGroup = bean.isChatGroup;
            cBean.address = bean.address;
            cBean.mobile = bean.mobile;
            cBean.userId = bean.userId;
            cBean.name = bean.name;
            cBean.namePinyin = bean.namePinyin;
            cBean.createDate = bean.createDate;
            cBean.birthday = bean.birthday;
            cBean.stature = bean.stature;
            cBean.posture = bean.posture;

            // Without a cuUser, the user-side fields get empty strings and zeros instead of being
            // left unset.
            if (null != bean.cuUser) {
                cBean.openHead = bean.cuUser.openHead;
                cBean.source = bean.cuUser.source;
                cBean.ringUserName = bean.cuUser.ringUserName;
                cBean.aid = bean.cuUser.aid;
                cBean.attentionWechat = bean.cuUser.attentionWechat;
                cBean.latlngAddress = bean.cuUser.latlngAddress;
                cBean.openName = bean.cuUser.openName;

            } else {
                cBean.openHead = "";
                cBean.source = 0;
                cBean.ringUserName = "";
                cBean.aid = "";
                cBean.attentionWechat = 0;
                cBean.latlngAddress = "";
                cBean.openName = "";
            }
        }
        return cBean;
    }
    /**
     *  将接口数据转化成自定义的CustomerBean类
     */
    public static CustomerBean getCuUserCustomerBean(CuUserBean bean){
        CustomerBean cBean = new CustomerBean();

        if (null != bean) {
            // The user record's id becomes userId; belongId is not set by this converter.
            cBean.userId = bean.id;
            // Both name and openName take the user's openName.
            cBean.name = bean.openName;
            cBean.createDate = bean.createDate;
            cBean.openHead = bean.openHead;
            cBean.source = bean.source;
            cBean.ringUserName = bean.ringUserName;
            // Concatenating with an empty string turns aid into the String field type.
            cBean.aid = bean.aid+"";
            cBean.attentionWechat = bean.attentionWechat;
            cBean.latlngAddress = bean.latlngAddress;
            cBean.openName = bean.openName;
        }

        return cBean;
    }


    /**
     * 获取客户信息
     */
    public static List<CuBelongBean> getCustInfo( final BaseActivity mContext,String lockBranchID, String userId, final DataGetListener listener) {

        // This list is returned before the request finishes; the callback adds at most one element
        // to it later.
        final List<CuBelongBean> custInfoList = new ArrayList<>();
        CommonUtils.LogPrint("客户信息参数：" + "lockBranchID==" + lockBranchID + ";userId==" + userId);
        // A null parameter returns the empty list without sending a request or calling the
        // listener.
        if (lockBranchID == null || userId == null) {
            return custInfoList;
        }
        RequestBody formBody = new FormBody.Builder()
                .add("lockBranchID", lockBranchID)
                .add("userId", userId)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getcustinfo.do")
                .post(formBody)
                .build();

        // enqueue runs the request in the background, so this method returns without waiting.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call arg0, final Response arg1) throws IOException {
                CommonUtils.LogPrint("客户信息接口:" + arg1);
                if (arg1.isSuccessful()) {
                    // The body can be read only once, so it is kept in a local variable.
                    String bodycontent = arg1.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty result from handleJson ends here, so nothing is added and the
                    // listener is not called.
                    if(NetUtils.isEmpty(body) == true)
                        return;
                    CuBelongBean cuBelongBean = MyApp.getGson().fromJson(body, CuBelongBean.class);
                    // The add happens on the callback thread while the caller may already hold the
                    // list.
                    custInfoList.add(cuBelongBean);

                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Both arguments are null, so the call only signals that the list
                                // now holds data.
                                listener.onClick(null,null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // Failures are only logged, and the listener is not called, so the list stays
                // empty.
                CommonUtils.LogErrorPrint("arg1:===" + arg1);
            }
        });
        return custInfoList;
    }

    /**
     * 获取客户信息
     */
    public static CuBelongBean getCustInfoOnUI(final BaseActivity mContext, String lockBranchID, String userId, final DataGetListener listener) {

        // This default bean is what callers get on every failure path.
        CuBelongBean cuBelongBean = new CuBelongBean();

        try {
            CommonUtils.LogPrint("客户信息参数：" + "lockBranchID==" + lockBranchID + ";userId==" + userId);
            // There is no null check here; any error while building the request is logged by the
            // outer catch.
            RequestBody formBody = new FormBody.Builder()
                    .add("lockBranchID", lockBranchID)
                    .add("userId", userId)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/getcustinfo.do")
                    .post(formBody)
                    .build();
            try {
                // execute blocks the calling thread until the server answers.
                Response arg1 = MyApp.getOkHttp().newCall(request).execute();
                CommonUtils.LogPrint("客户信息接口:" + arg1);
                if (arg1.isSuccessful()) {
                    String bodycontent = arg1.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if(NetUtils.isEmpty(body) == true)
                        return cuBelongBean;
                    cuBelongBean = MyApp.getGson().fromJson(body, CuBelongBean.class);
                    // The listener is posted to the UI thread after parsing, and the bean is
                    // returned directly as well.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onClick(null,null);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                // On an I/O error the stack trace is printed, and the empty default bean is
                // returned.
                e.printStackTrace();
            }
        }catch (Throwable t){
            // Any other error, including a parsing failure, is logged here instead of being thrown
            // to the caller.
            CommonUtils.LogErrorPrint("客户信息接口异常:" + t);
            t.printStackTrace();
        }
        return cuBelongBean;
    }

}
