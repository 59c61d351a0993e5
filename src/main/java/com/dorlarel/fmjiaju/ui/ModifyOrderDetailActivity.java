/*
 * Shows one order-modification approval record passed in through the launching intent and lets the
 * reviewer approve or reject it. The record fills the customer and modification fields. OrderUtils
 * then fetches the order by its orderId and fills the order time, contract number, guide, designer
 * and order type. For a pending record, each button opens an input popup, and confirming it posts
 * the new status and the typed opinion. A reply whose status is "1" closes the screen. The
 * header's right text opens the audit record screen for the same record id.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ModifyOrderListBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 工作流审核之订单修改审核
 */
@Deprecated
public class ModifyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so anonymous listeners and network callbacks can reach its views and
     * helper methods.
     */
    private ModifyOrderDetailActivity mContext;
    private HeadHelper headHelper;

    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_address;
    private ImageView mIv_call;
    private TextView mTv_ordercode;
    private TextView mTv_ordertime;
    private TextView mTv_createtime;
    private TextView mTv_contcode;
    private TextView mTv_status;
    private TextView mTv_guide;
    private TextView mTv_designer;
    private TextView mTv_ordertype;
    private TextView mTv_category;
    private TextView mTv_modifydept;
    private TextView mTv_modifypeople;
    private TextView mTv_modifycontent;
    private MyListView mLv_files;

    private LinearLayout mLl_btn_area;
    private Button mBt_first;
    private Button mBt_second;

    /**
     * Record taken from the intent extra "bean"; when null, the views stay blank and no order info
     * is fetched.
     */
    private ModifyOrderListBean bean;
    private OrderUtils orderUtils;

    /**
     * Kept as fields so each popup's confirm listener can dismiss it; every button press builds a
     * new popup and replaces the old reference.
     */
    private CustomInputPopWindow agreeDialog;
    private CustomInputPopWindow disagreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyorder_detail);
        mContext = this;

        // getSerializableExtra returns null when the intent carries no "bean" extra.
        bean = (ModifyOrderListBean) getIntent().getSerializableExtra("bean");

        // Must run after setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("修改信息");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        //跳转到审核记录界面
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditRecordActivity.class);
                // The type string and record id are the extras handed to the audit record screen;
                // the id is left out when bean is null.
                intent.putExtra("type", "ModifyOrderApprove");
                if (bean != null) {
                    intent.putExtra("id", bean.id);
                }
                startActivity(intent);
            }
        });

        mIv_head = (ImageView) findViewById(R.id.iv_head_modifyorder_detail);
        mTv_name = (TextView) findViewById(R.id.tv_name_modifyorder_detail);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_modifyorder_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_modifyorder_detail);
        mIv_call = (ImageView) findViewById(R.id.iv_call_modifyorder_detail);
        mTv_ordercode = (TextView) findViewById(R.id.tv_ordercode_modifyorder_detail);
        mTv_ordertime = (TextView) findViewById(R.id.tv_ordertime_modifyorder_detail);
        mTv_createtime = (TextView) findViewById(R.id.tv_createtime_modifyorder_detail);
        mTv_contcode = (TextView) findViewById(R.id.tv_contcode_modifyorder_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_modifyorder_detail);
        mTv_guide = (TextView) findViewById(R.id.tv_guide_modifyorder_detail);
        mTv_designer = (TextView) findViewById(R.id.tv_designer_modifyorder_detail);
        mTv_ordertype = (TextView) findViewById(R.id.tv_ordertype_modifyorder_detail);
        mTv_category = (TextView) findViewById(R.id.tv_category_modifyorder_detail);
        mTv_modifydept = (TextView) findViewById(R.id.tv_modifydept_modifyorder_detail);
        mTv_modifypeople = (TextView) findViewById(R.id.tv_modifypeople_modifyorder_detail);
        mTv_modifycontent = (TextView) findViewById(R.id.tv_modifycontent_modifyorder_detail);
        mLv_files = (MyListView) findViewById(R.id.lv_files_modifyorder_detail);

        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_modifyorder_detail);
        mBt_first = (Button) findViewById(R.id.bt_first_modifyorder_detail);
        mBt_second = (Button) findViewById(R.id.bt_second_modifyorder_detail);

        mIv_call.setOnClickListener(this);
        mBt_first.setOnClickListener(this);
        mBt_second.setOnClickListener(this);

        if (bean != null) {
            BitmapHelp.setRectCacheHeadImage(mContext, bean.openHead, mIv_head);
            mTv_name.setText(bean.custName);
            mTv_phone.setText(bean.mobile);
            mTv_address.setText(bean.address);
            mTv_ordercode.setText(bean.orderCode);
            mTv_createtime.setText(bean.createTime);

            // 审核状态 -1驳回 1待审核 2通过
            if (!TextUtils.isEmpty(bean.status)) {
                // Integer.parseInt throws NumberFormatException for non-numeric text. A number
                // other than -1, 1 or 2 matches no case, so the status text and button area keep
                // their layout defaults. For example, status "2" shows "已通过" and hides the
                // buttons.
                switch (Integer.parseInt(bean.status)) {
                    case -1:
                        mTv_status.setText("已驳回");
                        mLl_btn_area.setVisibility(View.GONE);
                        break;
                    case 1:
                        mTv_status.setText("待审核");
                        // Only a pending record (1) shows the approve/reject buttons, so decided
                        // records cannot be reviewed again from here.
                        mLl_btn_area.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mTv_status.setText("已通过");
                        mLl_btn_area.setVisibility(View.GONE);
                        break;
                }
            }

            mTv_category.setText(bean.productTypeName);
            mTv_modifydept.setText(bean.factoryModify);
            mTv_modifypeople.setText(bean.empModify);
            mTv_modifycontent.setText(bean.remarks);
            //附件显示：暂缺

            orderUtils = new OrderUtils(mContext);
            // The list record lacks these order fields, so they come from a separate lookup by
            // orderId and fill in once the listener fires.
            orderUtils.getOrderInfo(bean.orderId, new DataGetListener() {
                @Override
                public void onClick(View view, Map<String, Object> map) {

                    // The listener's map is expected to carry the order under the key "bean".
                    OrderInfoBean orderInfoBean = (OrderInfoBean) map.get("bean");

                    mTv_ordertime.setText(orderInfoBean.orderTime);
                    mTv_contcode.setText(orderInfoBean.contNo);
                    mTv_guide.setText(orderInfoBean.saler);
                    mTv_designer.setText(orderInfoBean.designer);
                    mTv_ordertype.setText(orderInfoBean.orderTypeName);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_modifyorder_detail:
                // The number is read back from the displayed text, that is bean.mobile, with
                // surrounding spaces trimmed.
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            case R.id.bt_first_modifyorder_detail:
                // Approve path: confirming this popup sends status 2.
                agreeDialog = new CustomInputPopWindow(mContext, "通过", "请输入审核意见"
                        , new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        agreeDialog.dismiss();
                        String content = (String) map.get("content");
                        // The popup returns the typed opinion under the key "content".
                        updateStatus(2, content);
                    }
                });
                // Both popups are anchored to the same root area view of the layout.
                agreeDialog.showPopupWindow(findViewById(R.id.rl_area_modifyorder_detail));
                break;
            case R.id.bt_second_modifyorder_detail:
                disagreeDialog = new CustomInputPopWindow(mContext, "驳回", "请输入审核意见"
                        , new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        disagreeDialog.dismiss();
                        String content = (String) map.get("content");
                        // Reject path sends -1, the same code initView shows as "已驳回".
                        updateStatus(-1, content);
                    }
                });
                disagreeDialog.showPopupWindow(findViewById(R.id.rl_area_modifyorder_detail));
                break;
        }
    }

    /**
     * Shows the wait indicator, then posts four form fields: the current user, the record id, the
     * status as text and the opinion. For example, approving with "ok" sends status "2" and
     * remarks "ok". The result arrives asynchronously in the callback below.
     */
    private void updateStatus(int status, String remarks) {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("id", bean.id)
                .add("status", status + "")
                .add("remarks", remarks)
                .build();
        CommonUtils.LogPrint("修改单状态改变：" + "activeUser==" + MyApp.getUserId_2() + ";id==" + bean.id + ";status==" + status + ";remarks=" + remarks);
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/auditmodifyorder.do").post(formBody).build();
        // enqueue runs the call off the main thread, and OkHttp delivers these callbacks on a
        // background thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                // A network or I/O failure is passed to the activity's showFailureInfo helper.
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("修改单状态改变:" + response);
                    // A response body can be read only once, so the text is kept in a local
                    // variable.
                    final String bodycontent = response.body().string();
                    // handleJson turns the raw reply into the text to parse. When NetUtils.isEmpty
                    // reports it empty, no toast is shown and the screen stays open.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final SpecialMessageBean msgBean = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        // The toast and finish touch the UI, so they are posted to the main thread
                        // rather than run in this background callback.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContext.showUiToast(msgBean.message);
                                // A reply status of "1" means the update took effect, so the
                                // screen closes. Any other status leaves it open with the server's
                                // message shown.
                                if ("1".equals(msgBean.status)) {
                                    mContext.finish();
                                }
                            }
                        });
                    }
                } else {
                    // A non-2xx HTTP reply is only logged, and the user sees no message.
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs after both successful and unsuccessful HTTP replies. It can run before the
                // posted toast, because that runnable waits for the main thread.
                mContext.cancelUiWait();
            }
        });
    }

}
