/*
 * Shows the approval history of a single record in a list. onCreate reads the "type" and "id"
 * intent extras, and initView binds an adapter to the shared list, then, if id is non-empty, picks
 * one of five fetch methods by type. Each fetch posts id as a form field to its own endpoint
 * through the app-wide OkHttp client. On a successful reply the body goes through
 * NetUtils.handleJson and is parsed as a JSON array; on the UI thread each element becomes an
 * AuditRecordBean of name, time, remarks and status text, is appended to list, and the adapter is
 * refreshed.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.AuditRecordLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalHistoryBean;
import com.dorlarel.fmjiaju.bean.AuditRecordBean;
import com.dorlarel.fmjiaju.bean.ChargeRecordBean;
import com.dorlarel.fmjiaju.bean.ContractRecordBean;
import com.dorlarel.fmjiaju.bean.ModifyRecordBean;
import com.dorlarel.fmjiaju.bean.WithDrawRecordBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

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
 * 审核记录界面
 * @deprecated
 */
@Deprecated
public class AuditRecordActivity extends BaseActivity {
    /**
     * Self-reference used inside the anonymous callbacks, both as the Context and to reach
     * BaseActivity helpers such as showUiWait and showFailureInfo.
     */
    private AuditRecordActivity mContext;
    private HeadHelper headHelper;
    /**
     * type decides which record source initView queries, and id is the value sent in that query's
     * form body; both come straight from intent extras and may be null.
     */
    private String type, id ;
    private ListView mLv;
    /**
     * Rows shared with the adapter; the fetch callbacks append to it on the UI thread and nothing
     * in this class clears it.
     */
    private List<AuditRecordBean> list;
    private AuditRecordLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mContext = this;
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // The list must exist before initView runs, because the adapter is built around this same
        // instance.
        list = new ArrayList<>();
        CommonUtils.LogPrint("type=="+type+";id=="+id);
        initView();

    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("审核记录");
        mLv = (ListView) findViewById(R.id.lv_listview_activity);
        // The adapter receives the same list object that the callbacks later append to, and
        // refreshData is given that object again after each batch.
        adapter = new AuditRecordLvAdapter(mContext, list);
        mLv.setAdapter(adapter);
        // With a null or empty id no request is sent and the list stays empty; a type matching
        // none of the branches below has the same result.
        if (!TextUtils.isEmpty(id)) {
            if ("contractApprove".equals(type)) {
                getContractList();
            } else if ("ModifyOrderApprove".equals(type)) {
                getModifyRecordList();
            } else if ("WithDrawApprove".equals(type)) {
                getWithDrawRecordList();
            } else if ("ChargeApproval".equals(type)) {
                getChargeRecordList();
            } else if ("FundWdApprove".equals(type)) {
                getChargeRecordList();
            } else if ("replenishApprove".equals(type)) {
                getReplenishRecordList();
            }
        }

    }
    //补款申请审核记录
    private void getReplenishRecordList() {
        // The wait indicator is shown before the request is queued; onResponse cancels it as its
        // last step, on both the successful and unsuccessful paths.
        mContext.showUiWait();
        // Each endpoint names its key differently: applyid here, orderId for contracts, id for
        // modify and withdraw records, chargeId for charges.
        RequestBody formBody = new FormBody.Builder()
                .add("applyid",id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/applyhis.do")
                .post(formBody)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is why
        // list and adapter are only touched inside runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("审核记录列表:" + response);
                    // The body is read fully into a string here; an OkHttp response body can be
                    // consumed only once.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // When isArrayEmpty reports the processed body as empty, no rows are added and
                    // the adapter is not refreshed, but the wait indicator is still cancelled
                    // below.
                    if (!NetUtils.isArrayEmpty(body)) {

                        // Parsing runs on the callback thread, and only the mapping loop that
                        // changes the list is posted to the UI thread.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ApprovalHistoryBean gsonInfo = MyApp.getGson().fromJson(obj, ApprovalHistoryBean.class);
                                    // Status text rule: an actname of "申请" always gives "已提交"
                                    // whatever the status; otherwise status "0" gives "已通过" and
                                    // "1" gives "已驳回". For example, actname "审批" with status "1"
                                    // shows "已驳回", and any other status leaves the text empty.
                                    String statusName="";
                                    if ("申请".equals(gsonInfo.actname)){
                                        statusName="已提交";
                                    }else {
                                        if ("0".equals(gsonInfo.status)){
                                            statusName="已通过";
                                        }else if ("1".equals(gsonInfo.status)){
                                            statusName="已驳回";
                                        }
                                    }

                                    AuditRecordBean bean = new AuditRecordBean();
                                    // The arguments are always passed in the order name, time,
                                    // remarks, status text, the same order all five fetch methods
                                    // use.
                                    bean.toAuditRecordBean(gsonInfo.username, gsonInfo.endtime, gsonInfo.info, statusName);
                                    list.add(bean);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });

                    }
                } else {
                    // A non-2xx reply is only logged, so the list keeps whatever it held before.
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }
    //合同收费审核记录
    private void getContractList() {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getorderauditreportlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("合同审核记录列表:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {

                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ContractRecordBean gsonInfo = MyApp.getGson().fromJson(obj, ContractRecordBean.class);

                                    AuditRecordBean bean = new AuditRecordBean();
                                    // The status column is filled directly from auditTypeName with
                                    // no mapping, unlike the replenish and modify records.
                                    bean.toAuditRecordBean(gsonInfo.auditorName, gsonInfo.auditTime, gsonInfo.remarks, gsonInfo.auditTypeName);
                                    list.add(bean);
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
                mContext.cancelUiWait();
            }
        });
    }

    //订单修改审核记录
    private void getModifyRecordList() {
        mContext.showUiWait();
        // The form key is "id", the same key the withdraw query uses, but the request goes to the
        // modify-order endpoint.
        RequestBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getreportbymodifyorderid.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("修改单审核记录列表:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {

                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ModifyRecordBean gsonInfo = MyApp.getGson().fromJson(obj, ModifyRecordBean.class);
                                    String status = "";
                                    // An empty status leaves the text blank; otherwise it is
                                    // parsed as an int, -1 shows "驳回" and 2 shows "通过". For
                                    // example, 0 or 1 parse fine but match no case, so the text
                                    // stays empty.
                                    if (!TextUtils.isEmpty(gsonInfo.status)) {
                                        switch (Integer.parseInt(gsonInfo.status)) {
                                            case -1:
                                                status = "驳回";
                                                break;
                                            case 2:
                                                status = "通过";
                                                break;
                                        }
                                    }
                                    AuditRecordBean bean = new AuditRecordBean();
                                    // For modify records the creator and creation time fill the
                                    // name and time columns.
                                    bean.toAuditRecordBean(gsonInfo.createUser, gsonInfo.createTime, gsonInfo.remarks, status);
                                    list.add(bean);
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
                mContext.cancelUiWait();
            }
        });
    }

    //针对退款
    private void getWithDrawRecordList() {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getreportbyorderid.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("退货款审核记录列表:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {

                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    WithDrawRecordBean gsonInfo = MyApp.getGson().fromJson(obj, WithDrawRecordBean.class);
                                    AuditRecordBean bean = new AuditRecordBean();
                                    // The server-provided statusName is shown as it is, without
                                    // local mapping.
                                    bean.toAuditRecordBean(gsonInfo.createUserName, gsonInfo.createTime, gsonInfo.remarks, gsonInfo.statusName);
                                    list.add(bean);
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
                mContext.cancelUiWait();
            }
        });
    }

    //财务收退款审核记录
    private void getChargeRecordList() {
        mContext.showUiWait();
        // Used for both ChargeApproval and FundWdApprove; the id is sent under the key chargeId.
        RequestBody formBody = new FormBody.Builder()
                .add("chargeId", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/auditchargehistory.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("收费审核(或退款审核)记录列表：" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {

                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    ChargeRecordBean gsonInfo = MyApp.getGson().fromJson(obj, ChargeRecordBean.class);

                                    AuditRecordBean bean = new AuditRecordBean();
                                    // The result field becomes the status column unchanged, and
                                    // auditName with auditTime fill the name and time columns.
                                    bean.toAuditRecordBean(gsonInfo.auditName, gsonInfo.auditTime, gsonInfo.remarks, gsonInfo.result);
                                    list.add(bean);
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
                // Reached after both the successful and the unsuccessful branch, while the row
                // mapping posted above may still be waiting to run on the UI thread.
                mContext.cancelUiWait();
            }
        });
    }

}
