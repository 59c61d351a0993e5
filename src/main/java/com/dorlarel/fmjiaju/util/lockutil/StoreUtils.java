/*
 * Fetches two server lists in the background with OkHttp: the stores under a department and the
 * guides under a store branch. Each method shows the wait UI, posts a one-field form and returns
 * an empty list at once. The list is filled only when the reply is a non-empty JSON array, and it
 * is filled on the UI thread, after which the listener gets onClick(null, null). Callers must keep
 * the returned reference and read it only after the listener fires, because until then it is still
 * empty.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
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
 * 门店的utils
 */

public class StoreUtils {

    /**
     * 获取门店列表
     */
    public static List<StoreDivisionBean> getStoreList(final BaseActivity mContext, String lockBelongDeptId, final DataGetListener listener){
        // Returned before the request finishes; it is filled later inside the UI-thread runnable,
        // so it stays empty if the call fails or the array is empty.
        final List<StoreDivisionBean> storeList = new ArrayList<>();
        // The wait UI shown here is dismissed in onResponse after any HTTP response, whatever its
        // status.
        mContext.showUiWait();
        CommonUtils.LogPrint("lockBelongDeptId==" + lockBelongDeptId);
        RequestBody formBody = new FormBody.Builder()
                .add("lockBelongDeptId", lockBelongDeptId)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/allstoreincity.do")
                .post(formBody)
                .build();

        // enqueue runs the call on OkHttp's worker thread, so both callbacks below run off the UI
        // thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("门店列表接口:" + response);
                if (response.isSuccessful()) {
                    // The OkHttp body can be read only once, so the raw text is kept in a local
                    // and passed to NetUtils.handleJson.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // When NetUtils.isArrayEmpty reports the array empty, the list is left as it
                    // is and the listener is never called.
                    if (!NetUtils.isArrayEmpty(body)) {
                        storeList.clear();
                        // Parsing happens on the worker thread, but each element is turned into a
                        // bean and added on the UI thread, so the list changes on the same thread
                        // the listener runs on.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //使用GSON，直接转成Bean对象
                                for (JsonElement obj : Jarray) {
                                    StoreDivisionBean gsonInfo = MyApp.getGson().fromJson(obj, StoreDivisionBean.class);
                                    storeList.add(gsonInfo);
                                }
                                // Both arguments are null; the listener only signals that
                                // storeList is now filled.
                                listener.onClick(null, null);
                            }
                        });
                    }
                }
                // Runs for every HTTP response, including non-2xx codes and empty arrays, so the
                // wait UI does not stay up after the server answers.
                mContext.cancelUiWait();
            }
        });
        return storeList;
    }

    /**
     * 获取门店下所有导购
     */
    public static List<ColleagueUsersBean> getGuideList(final BaseActivity mContext, String branchId, final DataGetListener listener){
        // The wait UI is shown before the list exists; it is dismissed in onResponse after any
        // HTTP response.
        mContext.showUiWait();
        final List<ColleagueUsersBean> guideList = new ArrayList<>();
        RequestBody formBody = new FormBody.Builder()
                .add("lockBranchID", branchId)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orguserinstore.do")
                .post(formBody)
                .build();

        // Same flow as getStoreList: worker-thread callback, with the beans added to guideList on
        // the UI thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("门店下所有导购接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // When NetUtils.isArrayEmpty reports the array empty, guideList stays empty
                    // and the listener is never called.
                    if (!NetUtils.isArrayEmpty(body)) {
                        guideList.clear();
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //使用GSON，直接转成Bean对象
                                for (JsonElement obj : Jarray) {
                                    ColleagueUsersBean gsonInfo = MyApp.getGson().fromJson(obj, ColleagueUsersBean.class);
                                    guideList.add(gsonInfo);
                                }
                                // Reached only after every array element has been added, so the
                                // listener sees the complete guideList.
                                listener.onClick(null, null);
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
        // Empty when returned; read it only after the listener fires.
        return guideList;
    }
}
