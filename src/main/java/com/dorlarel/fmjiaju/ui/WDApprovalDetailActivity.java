/*
 * Shows one refund or return approval record and lets a reviewer approve or reject it. The record
 * arrives as a serialized bean in the launching Intent and fills the customer, status and amount
 * views. The related order's contract details are fetched asynchronously through OrderUtils.
 * Approve and reject each open an input popup whose callback dismisses it and hands a status code
 * plus the typed remark to updateStatus. updateStatus posts a form with OkHttp and closes the
 * screen when the reply's status is "1". The bean field is the shared state read by the
 * audit-record link, the material-area click and the request.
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
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.WDApprListBean;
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
 * 退货/款详情
 */
@Deprecated
public class WDApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeadHelper headHelper;
    /**
     * Holds this activity so anonymous listeners and OkHttp callbacks can use it as a Context and
     * reach BaseActivity helpers such as showUiWait and showUiToast.
     */
    private WDApprovalDetailActivity mContext;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_address;
    private ImageView mIv_call;
    private TextView mTv_wdcode;
    private TextView mTv_status;
    private TextView mTv_reason;
    private TextView mTv_money;
    private TextView mTv_ordercode;
    private TextView mTv_contractnum;
    private TextView mTv_ordertime;
    private TextView mTv_contmoney;
    private TextView mTv_contremark;
    private TextView mTv_guide;
    private TextView mTv_creater;
    private LinearLayout mLl_materialarea;
    private TextView mTv_materialinfo;
    private LinearLayout mLl_goodsarea;
    private MyListView mLv_goods;
    /**
     * Container of the approve and reject buttons; initView makes it visible only for status "1"
     * (pending) and hides it for "-1" and "2".
     */
    private LinearLayout mLl_btn_area;
    private Button mBt_agree;
    private Button mBt_disagree;

    private OrderUtils orderUtils;
    /**
     * The popup is kept in a field so the listener passed to its own constructor can dismiss that
     * same instance; each tap on the button builds a new one and replaces the reference.
     */
    private CustomInputPopWindow agreeDialog;
    private CustomInputPopWindow disagreeDialog;
    /**
     * The record passed in; null when the "bean" extra is absent, in which case no details are
     * shown, no OrderUtils is created and updateStatus sends nothing.
     */
    private WDApprListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdapproval_detail);
        mContext = this;
        // Read before initView, because initView both renders this bean and wires listeners that
        // read it.
        bean = (WDApprListBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("退货/款详情");
        // 审核记录
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        // Opens the audit history with type "WithDrawApprove"; the id extra is added only when a
        // bean exists, so without one AuditRecordActivity gets no id.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditRecordActivity.class);
                intent.putExtra("type", "WithDrawApprove");
                if (bean != null) {
                    intent.putExtra("id", bean.id);
                }
                startActivity(intent);
            }
        });
        mIv_head = (ImageView) findViewById(R.id.iv_head_wdapproval_detail);
        mTv_name = (TextView) findViewById(R.id.tv_name_wdapproval_detail);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_wdapproval_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_wdapproval_detail);
        mIv_call = (ImageView) findViewById(R.id.iv_call_wdapproval_detail);
        mTv_wdcode = (TextView) findViewById(R.id.tv_wdcode_wdapproval_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_wdapproval_detail);
        mTv_reason = (TextView) findViewById(R.id.tv_reason_wdapproval_detail);
        mTv_money = (TextView) findViewById(R.id.tv_money_wdapproval_detail);
        mTv_ordercode = (TextView) findViewById(R.id.tv_ordercode_wdapproval_detail);
        mTv_contractnum = (TextView) findViewById(R.id.tv_contractnum_wdapproval_detail);
        mTv_ordertime = (TextView) findViewById(R.id.tv_ordertime_wdapproval_detail);
        mTv_contmoney = (TextView) findViewById(R.id.tv_contmoney_wdapproval_detail);
        mTv_contremark = (TextView) findViewById(R.id.tv_contremark_wdapproval_detail);
        mTv_guide = (TextView) findViewById(R.id.tv_guide_wdapproval_detail);
        mTv_creater = (TextView) findViewById(R.id.tv_creater_wdapproval_detail);
        mLl_materialarea = (LinearLayout) findViewById(R.id.ll_materialarea_wdapproval_detail);
        mTv_materialinfo = (TextView) findViewById(R.id.tv_materialinfo_wdapproval_detail);
        mLl_goodsarea = (LinearLayout) findViewById(R.id.ll_goodsarea_wdapproval_detail);
        mLv_goods = (MyListView) findViewById(R.id.lv_goods_wdapproval_detail);
        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_wdapproval_detail);
        mBt_agree = (Button) findViewById(R.id.bt_agree_wdapproval_detail);
        mBt_disagree = (Button) findViewById(R.id.bt_disagree_wdapproval_detail);

        mIv_call.setOnClickListener(this);
        mBt_agree.setOnClickListener(this);
        mBt_disagree.setOnClickListener(this);

        if (bean != null) {
            BitmapHelp.setRectCacheHeadImage(mContext, bean.openHead, mIv_head);
            mTv_name.setText(bean.custName);
            mTv_phone.setText(bean.mobile);
            mTv_address.setText(bean.address);
            mTv_wdcode.setText(bean.refundCode);

            // Maps the server status string to a label: "-1" rejected, "1" pending (buttons
            // shown), "2" passed. Any other value leaves the status text and button area as the
            // layout defines them.
            if ("-1".equals(bean.status)) {
                mTv_status.setText("已驳回");
                mLl_btn_area.setVisibility(View.GONE);
            } else if ("1".equals(bean.status)) {
                mTv_status.setText("待审核");
                mLl_btn_area.setVisibility(View.VISIBLE);
            } else if ("2".equals(bean.status)) {
                mTv_status.setText("已通过");
                mLl_btn_area.setVisibility(View.GONE);
            }

            mTv_reason.setText(bean.remarks);
            mTv_money.setText(bean.refundAmount);
            mTv_creater.setText(bean.createUser);


            // Created only inside the bean check; the material-area listener below relies on it,
            // so the listener must also stay inside this block.
            orderUtils = new OrderUtils(mContext);

            // 合同信息
            orderUtils.getOrderInfo(bean.orderId, new DataGetListener() {
                @Override
                public void onClick(View view, Map<String, Object> map) {
                    // The contract details are read from the map under the key "bean". The guide
                    // line is built as the saler value followed by the branch name in parentheses,
                    // e.g. "A(B)".
                    OrderInfoBean orderInfoBean = (OrderInfoBean) map.get("bean");

                    mTv_ordercode.setText(orderInfoBean.orderCode);
                    mTv_contractnum.setText(orderInfoBean.contNo);
                    mTv_ordertime.setText(orderInfoBean.createTime);
                    mTv_contmoney.setText(orderInfoBean.contAmount);
                    mTv_contremark.setText(orderInfoBean.totalAmountRemarks);
                    mTv_guide.setText(orderInfoBean.saler + "(" + orderInfoBean.branchName + ")");
                }
            });

            // 物料信息、商品信息
            orderUtils.showGoodMaterial(mLl_materialarea, mLl_goodsarea, bean.orderFlag);
            // 跳转物料界面
            mLl_materialarea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the refund record's own id, not bean.orderId, together with the order
                    // flag.
                    orderUtils.goMaterialPage(mContext, bean.orderFlag, bean.id);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_wdapproval_detail: // 拨打电话
                // Takes the number from the displayed phone text, trimmed, rather than from the
                // bean, so an empty field yields an empty string instead of null.
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            case R.id.bt_agree_wdapproval_detail: // 同意
                agreeDialog = new CustomInputPopWindow(mContext, "通过", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        // The popup is dismissed before the request starts, so the wait indicator
                        // from updateStatus is not covered by it.
                        agreeDialog.dismiss();
                        String content = (String) map.get("content");
                        // 审核状态 1:待审批;2:审批通过;-1:已驳回
                        updateStatus(2, content);
                    }
                });
                // Anchored to the root layout view so the popup is placed relative to the whole
                // screen.
                agreeDialog.showPopupWindow(findViewById(R.id.rl_area_wdapproval_detail));
                break;
            case R.id.bt_disagree_wdapproval_detail: // 驳回
                disagreeDialog = new CustomInputPopWindow(mContext, "驳回", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        disagreeDialog.dismiss();
                        String content = (String) map.get("content");
                        // 审核状态 1:待审批;2:审批通过;-1:已驳回
                        updateStatus(-1, content);
                    }
                });
                disagreeDialog.showPopupWindow(findViewById(R.id.rl_area_wdapproval_detail));
                break;
        }
    }


    //  修改退货/款审核状态
    private void updateStatus(int status, String remarks) {
        if (bean != null) {
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add("activeUser", MyApp.getUserId_2())
                    .add("id", bean.id)
                    .add("status", status + "")
                    .add("refundAmount", bean.refundAmount)
                    .add("remarks", remarks)
                    .build();
            CommonUtils.LogPrint("退货款审核状态：activeUser==" + MyApp.getUserId_2() + ";id==" + bean.id + ";status==" + status + ";remarks=" + remarks);
            Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/auditrefundorder.do").post(formBody).build();
            // enqueue runs both callbacks on an OkHttp worker thread, which is why the toast and
            // finish below are posted through runOnUiThread.
            MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mContext.showFailureInfo(mContext, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        CommonUtils.LogPrint("退货款审核状态改变:" + response);
                        // The body stream can be read only once, so the text is kept in a local
                        // variable before parsing.
                        String bodycontent = response.body().string();
                        final String body = NetUtils.handleJson(mContext, bodycontent);
                        // When the processed body is empty, no toast appears and the screen stays
                        // open; only the wait indicator is cancelled.
                        if (!NetUtils.isEmpty(body)) {
                            final SpecialMessageBean msgBean = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContext.showUiToast(msgBean.message);
                                    // Only status "1" closes the screen; any other status shows
                                    // the server message and keeps the buttons available for
                                    // another try.
                                    if ("1".equals(msgBean.status)) {
                                        mContext.finish();
                                    }
                                }
                            });
                        }
                    } else {
                        CommonUtils.LogPrint("response:" + response);
                    }
                    // Reached for both successful and unsuccessful HTTP codes, after the UI
                    // runnable has been queued.
                    mContext.cancelUiWait();
                }
            });
        }
    }
}
