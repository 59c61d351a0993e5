/*
 * Prepares and opens the follow-up creation screen, and fetches one page of follow-up records from
 * the server. goCreateFollowPage stores the customer in the app-wide holder, wipes any saved draft
 * text, time and photos, records which screen started it, and only then launches
 * CreateFollowActivity. getFollowListData posts a form request asynchronously and hands back a
 * list that is filled later on the network thread. The caller learns the outcome through the
 * DataGetListener, which is invoked on the UI thread with a map whose "type" entry holds the
 * success or fail string.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.CreateFollowActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FollowUtils {


    /**
     * 客户详情跳转到创建跟踪页
     *
     * @param mContext
     * @param customerBean
     * @param className
     */
    public static void goCreateFollowPage(BaseActivity mContext, CustomerBean customerBean, String className) {
        // The customer is passed through MyApp rather than the Intent, so CreateFollowActivity
        // must read it from there.
        MyApp.setFollowCustomerBean(customerBean);
        // The image list is static and outlives the activity, so it is emptied here to keep photos
        // from a previous follow-up out of the new one.
        if (CreateFollowActivity.mImageList != null) {
            CreateFollowActivity.mImageList.clear();
        }
        // Drafts are cleared before the activity starts, so the new page cannot restore text, time
        // or images saved from an earlier customer.
        clearFollowContent(mContext);
        clearFollowImages(mContext);
        Intent intent = new Intent(mContext, CreateFollowActivity.class);
        // The caller's class name is saved under "go_create_follow_activity" before startActivity,
        // so it is already stored when the new screen opens.
        MyApp.setSP(mContext, "go_create_follow_activity", className);
        mContext.startActivity(intent);
    }


    /**
     * 清空保存的跟踪内容
     *
     * @param activity
     */
    public static void clearFollowContent(BaseActivity activity) {
        // Both draft keys are removed together, so no saved time is left behind without its text.
        MyApp.removeSP(activity, "create_follow_content");
        MyApp.removeSP(activity, "create_follow_time");
    }

    /**
     * 清空跟踪内提交的照片
     *
     * @param activity
     */
    public static void clearFollowImages(BaseActivity activity) {
        // Only the follow-up temporary image entries in preferences are removed.
        ImageUtil imageUtil = new ImageUtil(activity);
        imageUtil.removeFollowTempFromPref();
    }


    /**
     * 获取跟踪列表信息
     *
     * @param lockBranchID
     * @param deptId
     * @param nowpage
     * @param pagenum
     * @param keyword
     * @param startDate
     * @param endDate
     * @return
     */
    public static List<FollowListBean> getFollowListData(final BaseActivity mContext, String lockUserID, String userId,
                                                         String lockBranchID, String deptId, int nowpage, int pagenum,
                                                         String keyword, String startDate, String endDate,
                                                         final DataGetListener listener) {
        mContext.showUiWait();
        final HashMap<String, Object> map = new HashMap<String, Object>();
        final List<FollowListBean> followListBeanList = new ArrayList<FollowListBean>();
        // A null start or end date is sent as an empty string.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", lockUserID)
                .add("userId", userId)
                .add("lockBranchID", lockBranchID)
                .add("deptId", deptId)
                .add("nowpage", nowpage + "")
                .add("pagenum", pagenum + "")
                .add("keyword", keyword)
                .add("startDate", startDate == null ? "" : startDate)
                .add("endDate", endDate == null ? "" : endDate)
                .build();
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/followlist.do").post(formBody).build();
        // enqueue returns at once, and the callbacks run on an OkHttp background thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
                map.put("type", UIUtils.getString(R.string.fail));
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(null, map);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("跟进列表:" + response);
                // The list is left empty on an HTTP error status. When the body parses to an empty
                // array, the list is also empty but "type" is still success.
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        for (JsonElement obj : Jarray) {
                            FollowListBean gsonInfo = MyApp.getGson().fromJson(obj, FollowListBean.class);
                            followListBeanList.add(gsonInfo);
                        }
                    }
                    map.put("type", UIUtils.getString(R.string.success));
                } else {
                    map.put("type", UIUtils.getString(R.string.fail));
                }
                // The listener is posted to the UI thread after the list is filled, so the list is
                // complete by the time onClick runs.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(null, map);
                    }
                });
                mContext.cancelUiWait();
            }
        });
        // The list is still empty when returned, so callers should read it only after the listener
        // fires.
        return followListBeanList;
    }
}
