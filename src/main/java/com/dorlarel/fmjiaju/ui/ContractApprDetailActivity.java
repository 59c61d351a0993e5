/*
 * Shows the detail of one contract review item handed over in the Intent under "bean", lets the
 * user approve or reject it, and closes once the server accepts the change. initView fills the
 * header and most fields from that bean, then asks OrderUtils for the order info that supplies
 * category, install time, order time and remarks. Taps go through onClick: the call icon dials the
 * shown number, the first two buttons open input popups whose listeners call updateStatus, and the
 * third opens CreateViolationActivity. updateStatus posts the audit result for bean.id and
 * finishes the activity when the reply status is "1".
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ContractApprListBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.CustomTwoInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 合同审核详情界面
 */
@Deprecated
public class ContractApprDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Holds this activity so anonymous listeners and network callbacks can use it as Context and
     * reach the BaseActivity helpers (wait indicator, toasts).
     */
    private ContractApprDetailActivity mContext;
    /**
     * Set once in onCreate from the "bean" extra; null if that extra is absent, in which case
     * initView leaves every field empty and skips the order info request.
     */
    private ContractApprListBean bean;
    private HeadHelper headHelper;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_address;
    private ImageView mIv_call;
    private TextView mTv_ordercode;
    private TextView mTv_moneystatus;
    private TextView mTv_contmoney;
    private TextView mTv_status;
    private TextView mTv_guide;
    private TextView mTv_designer;
    private TextView mTv_ordertype;
    private TextView mTv_category;
    private TextView mTv_insttime;
    private TextView mTv_ordertime;
    private TextView mTv_createtime;
    private TextView mTv_originalprice;
    private TextView mTv_remark;
    private MyListView mLv_files;
    private LinearLayout mLl_btn_area;
    private Button mBt_first;
    private Button mBt_second;
    private Button mBt_third;
    /**
     * Both popups are kept in fields only so their own listeners can dismiss them; a new instance
     * is built on every button tap.
     */
    private CustomTwoInputPopWindow agreeDialog;
    private CustomInputPopWindow disagreeDialog;
    /**
     * Only created when bean is non-null.
     */
    private OrderUtils orderUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contappr_detail);// 设置页面主布局
        mContext = this;
        // The key "bean" matches the extra ContractApproveActivity puts when an item is tapped.
        bean = (ContractApprListBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("合同信息");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        // The header's right text opens the review record screen with type "contractApprove"; the
        // id extra is added only when bean exists.
        headHelper.mTv_head_right
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                AuditRecordActivity.class);
                        intent.putExtra("type", "contractApprove");
                        if (bean != null) {
                            intent.putExtra("id", bean.id);
                        }
                        startActivity(intent);
                    }
                });

        mIv_head = (ImageView) findViewById(R.id.iv_head_contappr_detail);
        mTv_name = (TextView) findViewById(R.id.tv_name_contappr_detail);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_contappr_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_contappr_detail);
        mIv_call = (ImageView) findViewById(R.id.iv_call_contappr_detail);
        mTv_ordercode = (TextView) findViewById(R.id.tv_ordercode_contappr_detail);
        mTv_moneystatus = (TextView) findViewById(R.id.tv_moneystatus_contappr_detail);
        mTv_contmoney = (TextView) findViewById(R.id.tv_contmoney_contappr_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_contappr_detail);
        mTv_guide = (TextView) findViewById(R.id.tv_guide_contappr_detail);
        mTv_designer = (TextView) findViewById(R.id.tv_designer_contappr_detail);
        mTv_ordertype = (TextView) findViewById(R.id.tv_ordertype_contappr_detail);
        mTv_category = (TextView) findViewById(R.id.tv_category_contappr_detail);
        mTv_insttime = (TextView) findViewById(R.id.tv_insttime_contappr_detail);
        mTv_ordertime = (TextView) findViewById(R.id.tv_ordertime_contappr_detail);
        mTv_createtime = (TextView) findViewById(R.id.tv_createtime_contappr_detail);
        mTv_originalprice = (TextView) findViewById(R.id.tv_originalprice_contappr_detail);
        mTv_remark = (TextView) findViewById(R.id.tv_remark_contappr_detail);
        mLv_files = (MyListView) findViewById(R.id.lv_files_contappr_detail);
        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_contappr_detail);
        mBt_first = (Button) findViewById(R.id.bt_first_contappr_detail);
        mBt_second = (Button) findViewById(R.id.bt_second_contappr_detail);
        mBt_third = (Button) findViewById(R.id.bt_third_contappr_detail);

        mIv_call.setOnClickListener(this);
        mBt_first.setOnClickListener(this);
        mBt_second.setOnClickListener(this);
        mBt_third.setOnClickListener(this);

        // These fields come straight from the list item, so they appear without waiting for any
        // request.
        if (bean != null) {
            BitmapHelp.setRectCacheHeadImage(mContext, bean.openHead, mIv_head);
            mTv_name.setText(bean.custName);
            mTv_phone.setText(bean.mobile);
            mTv_address.setText(bean.address);
            mTv_ordercode.setText(bean.orderCode);
            mTv_moneystatus.setText(bean.chargeStatus);
            // The contract amount is shown as the currency string from R.string.money followed by
            // bean.contAmount concatenated as text.
            mTv_contmoney.setText(UIUtils.getString(R.string.money)
                    + bean.contAmount);
            mTv_status.setText(bean.orderStatusName);
            mTv_guide.setText(bean.saleName);
            mTv_designer.setText(bean.designerName);
            mTv_ordertype.setText(bean.orderTypeName);
            mTv_createtime.setText(bean.createTime);
            mTv_originalprice.setText(bean.totalAmount);
            orderUtils = new OrderUtils(mContext);
            // Runs asynchronously; the listener receives a map whose "bean" entry is cast to
            // OrderInfoBean and fills the four fields not present in the list item.
            orderUtils.getOrderInfo(bean.id, new DataGetListener() {
                @Override
                public void onClick(View view, Map<String, Object> map) {
                    OrderInfoBean orderInfoBean = (OrderInfoBean) map
                            .get("bean");
                    mTv_category.setText(orderInfoBean.productTypeName);// 品类
                    mTv_insttime.setText(orderInfoBean.installDate);// 安装时间
                    mTv_ordertime.setText(orderInfoBean.orderTime);// 下单时间
                    mTv_remark.setText(orderInfoBean.remarks);// 备注信息
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves all four clickable views, dispatching on the view id.
        switch (v.getId()) {
            case R.id.iv_call_contappr_detail:
                // The number is read back from the displayed phone field, so it is whatever
                // bean.mobile put there, trimmed.
                String phoneNum = mTv_phone.getText().toString().trim();// 获取号码
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            case R.id.bt_first_contappr_detail:
                // The approve popup has two inputs, prompting first for the contract number and
                // then for the review opinion.
                agreeDialog = new CustomTwoInputPopWindow(mContext, "通过",
                        "请输入合同编号", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view,
                                        Map<String, Object> map) {
                        agreeDialog.dismiss();
                        String first = (String) map
                                .get("type");
                        String second = (String) map
                                .get("content");
                        // The "type" value is sent as contNo and the "content" value as remarks,
                        // with auditType 1 meaning pass.
                        updateStatus(1, second, first);
                    }
                });
                // The popup is shown against the rl_area_contappr_detail view of this layout.
                agreeDialog.showPopupWindow(findViewById(R.id.rl_area_contappr_detail));// 合同审核同意
                break;
            case R.id.bt_second_contappr_detail:
                // The reject popup has a single opinion input.
                disagreeDialog = new CustomInputPopWindow(mContext, "驳回",
                        "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view,
                                        Map<String, Object> map) {
                        disagreeDialog.dismiss();
                        String content = (String) map
                                .get("content");
                        // Rejection sends auditType 0 with an empty contract number.
                        updateStatus(0, content, "");
                    }
                });
                disagreeDialog.showPopupWindow(findViewById(R.id.rl_area_contappr_detail));
                // 合同审核不同意
                break;
            case R.id.bt_third_contappr_detail:
                // 新建判罚
                Intent intent = new Intent(mContext,
                        CreateViolationActivity.class);
                // Opens the violation screen with no extras, so it gets nothing about this
                // contract.
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 改变合同审核状态
     * 参数： auditType】审核状态（0：驳回，1：通过）
     * remarks】审核意见
     * activeUser】当前操作用户
     * orderId】订单ID
     * contNo】合同编号
     */
    private void updateStatus(final int auditType, String remarks,
                              String contNo) {
        // The wait indicator goes up before the request; onResponse takes it down.
        mContext.showUiWait();
        // Posts the current user from MyApp.getUserId_2(), the order id from bean, the audit type
        // as a string ("0" or "1"), the opinion and the contract number as form fields.
        RequestBody formBody = new FormBody.Builder()
                .add("activeUser", MyApp.getUserId_2())
                .add("orderId", bean.id)
                .add("auditType", auditType + "")
                .add("remarks", remarks)
                .add("contNo", contNo)
                .build();
        CommonUtils.LogPrint("合同审核状态改变：activeUser==" + MyApp.getUserId_2()
                + ";orderId==" + bean.id + ";auditType==" + auditType + ";remarks="
                + remarks + ";contNo==" + contNo);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/updateauditstatusorder.do").post(formBody)
                .build();
        // enqueue runs the call off the main thread, so both callbacks run on an OkHttp thread and
        // any view change must go through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only reported through showFailureInfo; the screen stays
                // open.
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("合同审核状态改变:" + response);
                    // The response body can be read only once, so it is stored before being passed
                    // on.
                    String bodycontent = response.body().string();
                    // NetUtils.handleJson preprocesses the raw text; when its result is empty, no
                    // message is shown and the screen stays open.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // Parsed on the callback thread; only the toast and finish run on the UI
                        // thread.
                        final SpecialMessageBean msgBean = MyApp.getGson().fromJson(
                                body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mContext.showUiToast(msgBean.message);
                                // Status "1" closes the screen so the list reloads in its
                                // onResume; any other status leaves it open after showing the
                                // server's message.
                                if ("1".equals(msgBean.status)) {
                                    mContext.finish();
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Reached after both the success and the non-success branch, so the wait indicator
                // is cleared once any response arrives.
                mContext.cancelUiWait();
            }
        });
    }
}
