/*
 * Turns a training record's mStatus, status codes and start/end dates into Chinese status labels,
 * and calls three training endpoints through OkHttp. Every label method returns "已取消" whenever
 * mStatus is not "1", whatever the other fields hold; otherwise it compares the parsed date
 * against the current time using LockDateUtils.compareTwoTime. The request methods show the wait
 * UI, post a form, and tell the listener on the UI thread once a non-empty body arrives.
 * getTrainDetail and getFiles return lists that are still empty and get filled later, so callers
 * must wait for the listener before reading them.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FileBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.TrainDetailBean;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 培训管理的utils
 */

public class TrainUtils {

    /**
     * 培训接收状态
     */
    public static String getReceiveStatus(TrainManaListBean bean) {
        // Stays null when startDate does not match LockDateUtils.sdf, and that null is still
        // passed to compareTwoTime.
        Date sdate = null;
        try {
            sdate = LockDateUtils.sdf.parse(bean.startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date();
        // Only the sign of this value is used below: status 0 or 1 gives a booking label when it
        // is positive, and "已结束" when it is zero or negative.
        long sDataFlag = LockDateUtils.compareTwoTime(sdate, date);
        // Returned unchanged when status is null or is a code other than 0, 1 or 2, for example
        // "3" gives "".
        String res = "";
        if ("1".equals(bean.mStatus)) {
            if (bean.status != null) {
                // A non-numeric status throws NumberFormatException out of this method.
                int status = Integer.parseInt(bean.status);
                // Example: status "0" with a flag of 5 gives "可预约"; the same status with a flag of
                // 0 falls through to "已结束".
                if (status == 0 && sDataFlag > 0) {
                    res = "可预约";
                } else if (status == 1 && sDataFlag > 0) {
                    res = "已预约";
                } else if (status == 2) {
                    res = "已参加";
                } else if ((status == 0 || status == 1 || status == 2) && sDataFlag <= 0) {
                    res = "已结束";
                }
            }
        } else{//已取消
            res = "已取消";
        }
        return res;
    }

    /**
     * 培训预约状态
     */
    public static String getApponitStaus(TrainManaListBean bean) {
        // Only endDate is parsed here, so this label depends on the end time and ignores the
        // start.
        Date edate = null;
        try {
            edate = LockDateUtils.sdf.parse(bean.endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date();
        long sDataFlag = LockDateUtils.compareTwoTime(edate, date);
        String res = "";
        if ("1".equals(bean.mStatus)) {
            // A flag of exactly 0 still counts as not ended, so the audit label is used.
            if (sDataFlag >= 0) {
                if (bean.auditStatus != null) {
                    // Example: auditStatus "0" gives "待审核", "1" or "2" gives "已审核", "-1" gives
                    // "已驳回", and any other number leaves "". A null auditStatus also leaves "".
                    int auditStatus = Integer.parseInt(bean.auditStatus);
                    if (auditStatus == 0) {
                        res = "待审核";
                    } else if (auditStatus == 1 || auditStatus == 2) {
                        res = "已审核";
                    } else if (auditStatus == -1) {
                        res = "已驳回";
                    }
                }
            } else if (sDataFlag < 0) {
                res = "已结束";
            }
        }
        else{
            res = "已取消";
        }
        return res;
    }

    /**
     * 培训发布状态
     */
    public static String getPublishStaus(TrainManaListBean bean) {
        Date sdate = null;
        Date edate = null;
        try {
            // Both dates are parsed in one try, so if startDate fails to parse, endDate is never
            // parsed and both remain null.
            sdate = LockDateUtils.sdf.parse(bean.startDate);
            edate = LockDateUtils.sdf.parse(bean.endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = new Date();
        long sDataFlag = LockDateUtils.compareTwoTime(sdate, date);
        long eDataFlag = LockDateUtils.compareTwoTime(edate, date);
        String status;
        if ("1".equals(bean.mStatus)) {
            // The start is tested first. Example: a start flag of 3 gives "未开始" even if the end
            // flag is negative; with a start flag of 0 and an end flag of 0, the result is "已结束".
            if (sDataFlag > 0) {
                status = "未开始";
            } else if (eDataFlag <= 0) {
                status = "已结束";
            } else {
                status = "已开始";
            }
        }else{
            status = "已取消";
        }
        return status;
    }

    /**
     * 获取培训详情接口
     */
    public static List<TrainDetailBean> getTrainDetail(final BaseActivity mContext, int type, String id, final DataGetListener listener){
        // Filled with at most one TrainDetailBean, on the UI thread, after the method has
        // returned.
        mContext.showUiWait();
        final List<TrainDetailBean> detailList = new ArrayList<>();
        // type is sent as its decimal string, for example 2 becomes "2"; the user id comes from
        // MyApp at call time.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", MyApp.getUserId_2())
                .add("type", type + "")
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/traininginfo.do")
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
                    CommonUtils.LogPrint("培训详情：" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // The body is a single JSON object, not an array, so NetUtils.isEmpty is the
                    // check here rather than isArrayEmpty.
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //使用GSON，直接转成Bean对象
                                TrainDetailBean gsonInfo = MyApp.getGson().fromJson(body, TrainDetailBean.class);
                                // The list is changed on the UI thread before the listener is
                                // told, so the listener can read index 0.
                                detailList.add(gsonInfo);
                                // A null listener is allowed here; the list is still filled.
                                if (listener != null) {
                                    listener.onClick(null, null);
                                }
                            }
                        });
                    }
                }
                else{
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs after every HTTP response, whether or not it succeeded.
                mContext.cancelUiWait();
            }
        });
        return detailList;
    }

    /**
     * 培训附件接口
     */
    public static List<NoticeFileBean> getFiles(final BaseActivity mContext, String id, final DataGetListener listener){
        mContext.showUiWait();
        // Filled on the OkHttp worker thread in onResponse, before the listener is posted to the
        // UI thread.
        final List<NoticeFileBean> list = new ArrayList<>();
        RequestBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/gettrainingfiles.do")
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
                    CommonUtils.LogPrint("培训详情附件:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // The file entries are taken from the wrapper bean's data field and not
                        // from the body's top level.
                        FileBean gsonInfo = MyApp.getGson().fromJson(body, FileBean.class);
                        list.addAll(gsonInfo.data);
                        // Only the notification goes to the UI thread; by the time the listener
                        // runs, list already holds every entry.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onClick(null, null);
                                }
                            }
                        });
                    }
                }
                else{
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
        // Empty when returned; read it only after the listener fires.
        return list;
    }

    /**
     * 培训签到接口
     */
    public static void signTrain(final BaseActivity mContext, String val, final DataGetListener listener){
        // Returns nothing; the outcome is shown on screen and reported through the listener only
        // on success.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("userId", MyApp.getUserId_2())
                .add("val", val)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/signtraining.do")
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
                    // On success the wait UI is dismissed before the body is read, so the success
                    // HUD or toast that follows replaces it.
                    mContext.cancelUiWait();
                    CommonUtils.LogPrint("培训签到:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // Parsed on the worker thread; only the UI reaction to the result is
                        // posted to the UI thread.
                        final SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status "1" counts as signed in and triggers the listener;
                                // any other status shows the server's message as a toast and
                                // leaves the listener untouched.
                                if ("1".equals(gsonInfo.status)) {
                                    mContext.mwait.showSuccessWithStatus("签到成功", SVProgressHUD.SVProgressHUDMaskType.Clear);
                                    if (listener != null) {
                                        listener.onClick(null, null);
                                    }
                                } else {
                                    mContext.showUiToast(gsonInfo.message);
                                }
                            }
                        });
                    }
                }
                else{
                    CommonUtils.LogPrint("response:" + response);
                    // A non-2xx response dismisses the wait UI here, since the success branch
                    // above does not run.
                    mContext.cancelUiWait();
                }
            }
        });
    }
}
