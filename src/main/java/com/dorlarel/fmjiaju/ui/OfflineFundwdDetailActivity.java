/*
 * Shows one offline refund record passed in through the intent and, in editable mode, lets the
 * user change its fields on screen and approve it with a remark. onCreate reads the serialized
 * record and an integer mode before initView binds the views, chooses which arrows, button and row
 * listeners to enable, fills the fields from the record, and asynchronously loads order details
 * for the guide, designer, contract and category rows. onClick routes each tap: the phone icon
 * dials, the payment-source row opens a wheel picker, and the other editable rows open
 * EditInfoActivity with request codes 1 to 6 that onActivityResult maps back to the same
 * TextViews. The approve button opens an input popup whose text updateStatus posts to the server.
 * Edited values stay on screen only, because the request carries just the user id, the record id
 * and the remark.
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
import com.dorlarel.fmjiaju.bean.FundWDApprListBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 线下退款单详情界面
 */
@Deprecated
public class OfflineFundwdDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so that anonymous listeners and network callbacks can use it as a
     * Context and call the BaseActivity helpers for toasts, wait indicators and failures.
     */
    private OfflineFundwdDetailActivity mContext;
    private Button mBt_first;
    private HeadHelper headHelper;
    private CustomInputPopWindow agreeDialog;
    /**
     * Column data for WheelSelectPopupWindow, where each inner list is one wheel; onClick clears
     * and refills it with the single payment-source column each time the picker opens.
     */
    private ArrayList<List<String>> list;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private ImageView mIv_call;
    private TextView mTv_address;
    private TextView mTv_chargetype;
    private LinearLayout mLl_chargesourcearea;
    private TextView mTv_chargesource;
    private ImageView mIv_chargesourcearrow;
    private TextView mTv_money;
    private LinearLayout mLl_moneyarea;
    private ImageView mIv_moneyarrow;
    private TextView mTv_status;
    private TextView mTv_createtime;
    private LinearLayout mLl_feearea;
    private TextView mTv_fee;
    private ImageView mIv_feearrow;
    private LinearLayout mLl_cardnumarea;
    private TextView mTv_cardnum;
    private ImageView mIv_cardnumarrow;
    private LinearLayout mLl_innerreceiptarea;
    private TextView mTv_innerreceipt;
    private ImageView mIv_innerrecarrow;
    private LinearLayout mLl_systemreceiptarea;
    private TextView mTv_systemreceipt;
    private ImageView mIv_systemrecarrow;
    private LinearLayout mLl_jianreceiptarea;
    private TextView mTv_jianreceipt;
    private ImageView mIv_jianrecarrow;
    private TextView mTv_guide;
    private TextView mTv_designer;
    private TextView mTv_ordernum;
    private TextView mTv_contnum;
    private TextView mTv_ordertype;
    private TextView mTv_category;
    private LinearLayout mLl_btn_area;
    /**
     * Display mode from the intent extra "type": 0 makes the rows editable, 1 makes them
     * read-only, and the default -1 when the extra is missing matches neither case, so only the
     * layout's own visibility applies.
     */
    private int headType;
    /**
     * Record from the intent extra "bean"; when it is null the fields stay empty, the audit-record
     * screen opens without an id, and updateStatus sends nothing.
     */
    private FundWDApprListBean bean;
    private WheelSelectPopupWindow mSourcePop;
    /**
     * Payment-source choices shown in the picker; the index the wheel reports selects the text
     * written to the row.
     */
    private String[] str_chargesource = new String[]{"POS机消费", "家装代收", "内部转账", "商场代收刷卡",
            "商场代收现金", "现金", "支票", "转账", "总部淘宝官网代收", "商场退款"};
    /**
     * Fixed-size list view over str_chargesource built by Arrays.asList, so it can be read and
     * indexed but not resized.
     */
    private List<String> list_source;
    /**
     * Created only when a record is present, and used once to fetch the related order.
     */
    private OrderUtils orderUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offfundwd_detail);
        mContext = this;
        // Both extras must be read before initView, which uses bean and headType to decide what to
        // show and enable.
        bean = (FundWDApprListBean) getIntent().getSerializableExtra("bean");
        headType = getIntent().getIntExtra("type", -1);
        // Created here so the picker in onClick always has a list to fill.
        list = new ArrayList<>();
        list_source = Arrays.asList(str_chargesource);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("退款详情");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        // Opens the audit history for this record, tagged with the type "FundWdApprove"; the id is
        // added only when a record exists.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditRecordActivity.class);
                intent.putExtra("type", "FundWdApprove");
                if (bean != null) {
                    intent.putExtra("id", bean.id);
                }
                startActivity(intent);
            }
        });

        mIv_head = (ImageView) findViewById(R.id.iv_head_offfundwd_detail);

        mTv_name = (TextView) findViewById(R.id.tv_name_offfundwd_detail);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_offfundwd_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_offfundwd_detail);
        mIv_call = (ImageView) findViewById(R.id.iv_call_offfundwd_detail);

        mTv_chargetype = (TextView) findViewById(R.id.tv_chargetype_offfundwd_detail);
        mLl_chargesourcearea = (LinearLayout) findViewById(R.id.ll_chargesourcearea_offfundwd_detail);
        mTv_chargesource = (TextView) findViewById(R.id.tv_chargesource_offfundwd_detail);
        mIv_chargesourcearrow = (ImageView) findViewById(R.id.iv_chargesourcearrow_offfundwd_detail);
        mLl_moneyarea = (LinearLayout) findViewById(R.id.ll_moneyarea_offfundwd_detail);
        mTv_money = (TextView) findViewById(R.id.tv_money_offfundwd_detail);
        mIv_moneyarrow = (ImageView) findViewById(R.id.iv_moneyarrow_offfundwd_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_offfundwd_detail);
        mTv_createtime = (TextView) findViewById(R.id.tv_createtime_offfundwd_detail);
        mLl_feearea = (LinearLayout) findViewById(R.id.ll_feearea_offfundwd_detail);
        mTv_fee = (TextView) findViewById(R.id.tv_fee_offfundwd_detail);
        mIv_feearrow = (ImageView) findViewById(R.id.iv_feearrow_offfundwd_detail);
        mLl_cardnumarea = (LinearLayout) findViewById(R.id.ll_cardnumarea_offfundwd_detail);
        mTv_cardnum = (TextView) findViewById(R.id.tv_cardnum_offfundwd_detail);
        mIv_cardnumarrow = (ImageView) findViewById(R.id.iv_cardnumarrow_offfundwd_detail);
        mLl_innerreceiptarea = (LinearLayout) findViewById(R.id.ll_innerreceiptarea_offfundwd_detail);
        mTv_innerreceipt = (TextView) findViewById(R.id.tv_innerreceipt_offfundwd_detail);
        mIv_innerrecarrow = (ImageView) findViewById(R.id.iv_innerrecarrow_offfundwd_detail);
        mLl_systemreceiptarea = (LinearLayout) findViewById(R.id.ll_systemreceiptarea_offfundwd_detail);
        mTv_systemreceipt = (TextView) findViewById(R.id.tv_systemreceipt_offfundwd_detail);
        mIv_systemrecarrow = (ImageView) findViewById(R.id.iv_systemrecarrow_offfundwd_detail);
        mLl_jianreceiptarea = (LinearLayout) findViewById(R.id.ll_jianreceiptarea_offfundwd_detail);
        mTv_jianreceipt = (TextView) findViewById(R.id.tv_jianreceipt_offfundwd_detail);
        mIv_jianrecarrow = (ImageView) findViewById(R.id.iv_jianrecarrow_offfundwd_detail);

        mTv_guide = (TextView) findViewById(R.id.tv_guide_offfundwd_detail);
        mTv_designer = (TextView) findViewById(R.id.tv_designer_offfundwd_detail);
        mTv_ordernum = (TextView) findViewById(R.id.tv_ordernum_offfundwd_detail);
        mTv_contnum = (TextView) findViewById(R.id.tv_contnum_offfundwd_detail);
        mTv_ordertype = (TextView) findViewById(R.id.tv_ordertype_offfundwd_detail);
        mTv_category = (TextView) findViewById(R.id.tv_category_offfundwd_detail);

        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_offfundwd_detail);
        mBt_first = (Button) findViewById(R.id.bt_first_offfundwd_detail);
        // The call icon is wired in every mode, unlike the edit rows below.
        mIv_call.setOnClickListener(this);

        // Mode 0 shows every arrow and the approve button and registers this activity on each
        // editable row; mode 1 hides them without adding listeners, so taps on those rows do
        // nothing.
        switch (headType) {
            case 0://可编辑状态
                mBt_first.setVisibility(View.VISIBLE);
                mIv_chargesourcearrow.setVisibility(View.VISIBLE);
                mIv_moneyarrow.setVisibility(View.VISIBLE);
                mIv_feearrow.setVisibility(View.VISIBLE);
                mIv_cardnumarrow.setVisibility(View.VISIBLE);
                mIv_innerrecarrow.setVisibility(View.VISIBLE);
                mIv_systemrecarrow.setVisibility(View.VISIBLE);
                mIv_jianrecarrow.setVisibility(View.VISIBLE);

                mBt_first.setOnClickListener(this);
                mLl_chargesourcearea.setOnClickListener(this);
                mLl_moneyarea.setOnClickListener(this);
                mLl_feearea.setOnClickListener(this);
                mLl_cardnumarea.setOnClickListener(this);
                mLl_innerreceiptarea.setOnClickListener(this);
                mLl_systemreceiptarea.setOnClickListener(this);
                mLl_jianreceiptarea.setOnClickListener(this);
                break;
            case 1://不可编辑状态
                mBt_first.setVisibility(View.GONE);
                mIv_chargesourcearrow.setVisibility(View.GONE);
                mIv_moneyarrow.setVisibility(View.GONE);
                mIv_feearrow.setVisibility(View.GONE);
                mIv_cardnumarrow.setVisibility(View.GONE);
                mIv_innerrecarrow.setVisibility(View.GONE);
                mIv_systemrecarrow.setVisibility(View.GONE);
                mIv_jianrecarrow.setVisibility(View.GONE);
                break;
        }

        // Fills the header and summary rows straight from the record's display-ready strings.
        if (bean != null) {
            BitmapHelp.setRectCacheHeadImage(mContext, bean.openHead, mIv_head);
            mTv_name.setText(bean.custName);
            mTv_phone.setText(bean.mobile);
            mTv_address.setText(bean.address);
            mTv_chargetype.setText(bean.chargeTypeName);
            mTv_chargesource.setText(bean.payModeName);
            mTv_money.setText(bean.amount);
            mTv_status.setText(bean.statusName);
            mTv_createtime.setText(bean.createTime);
            // The fee, card-number and three receipt rows get no value from the record; they only
            // change when an edit returns through onActivityResult.
            mTv_fee = (TextView) findViewById(R.id.tv_fee_offfundwd_detail);
            mTv_cardnum = (TextView) findViewById(R.id.tv_cardnum_offfundwd_detail);
            mTv_innerreceipt = (TextView) findViewById(R.id.tv_innerreceipt_offfundwd_detail);
            mTv_systemreceipt = (TextView) findViewById(R.id.tv_systemreceipt_offfundwd_detail);
            mTv_jianreceipt = (TextView) findViewById(R.id.tv_jianreceipt_offfundwd_detail);

            mTv_ordernum.setText(bean.orderCode);
            mTv_ordertype.setText(bean.orderTypeName);

            // The order lookup finishes later through the listener, so these four rows stay blank
            // until it answers.
            orderUtils = new OrderUtils(mContext);
            orderUtils.getOrderInfo(bean.orderId, new DataGetListener() {
                @Override
                public void onClick(View v, Map<String, Object> map) {
                    // The listener's map carries the order under the key "bean"; the guide row
                    // joins the order's saler with the record's branch, so saler X and branch Y
                    // show as "X(Y)".
                    OrderInfoBean orderInfoBean = (OrderInfoBean) map.get("bean");
                    mTv_guide.setText(orderInfoBean.saler + "(" + bean.branchName + ")");
                    mTv_designer.setText(orderInfoBean.designer);
                    mTv_contnum.setText(orderInfoBean.contNo);
                    mTv_category.setText(orderInfoBean.productTypeName);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials whatever number is shown, trimmed, so it follows the phone row's current text.
            case R.id.iv_call_offfundwd_detail:
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            case R.id.ll_chargesourcearea_offfundwd_detail:
                // Clearing first keeps exactly one column in the picker no matter how often the
                // row is tapped.
                list.clear();
                list.add(list_source);
                mSourcePop = new WheelSelectPopupWindow(mContext,
                        list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                        // The map key "first" gives the selected index of the single column; index
                        // 2 writes the third entry of str_chargesource to the row.
                        mTv_chargesource.setText(list_source.get(map.get("first")));
                    }
                });
                // The popup is anchored to the screen's root area view.
                mSourcePop.showPopupWindow(mContext.findViewById(R.id.rl_area_offfundwd_detail));
                break;
            // Each editable row sends its current trimmed text and a position to EditInfoActivity
            // and uses the same number as the request code; the fee row, for example, sends
            // position 2 with request code 2, and the returned text lands in mTv_fee.
            case R.id.ll_moneyarea_offfundwd_detail:
                String money = mTv_money.getText().toString().trim();
                Intent intent1 = new Intent(mContext, EditInfoActivity.class);
                intent1.putExtra("position", 1);
                intent1.putExtra("content", money);
                mContext.startActivityForResult(intent1,1);
                break;
            case R.id.ll_feearea_offfundwd_detail:
                String fee = mTv_fee.getText().toString().trim();
                Intent intent2 = new Intent(mContext, EditInfoActivity.class);
                intent2.putExtra("position", 2);
                intent2.putExtra("content", fee);
                mContext.startActivityForResult(intent2,2);
                break;
            case R.id.ll_cardnumarea_offfundwd_detail:
                String cardnum = mTv_cardnum.getText().toString().trim();
                Intent intent3 = new Intent(mContext, EditInfoActivity.class);
                intent3.putExtra("position", 3);
                intent3.putExtra("content", cardnum);
                mContext.startActivityForResult(intent3,3);
                break;
            case R.id.ll_innerreceiptarea_offfundwd_detail:
                String innerreceipt = mTv_innerreceipt.getText().toString().trim();
                Intent intent4 = new Intent(mContext, EditInfoActivity.class);
                intent4.putExtra("position", 4);
                intent4.putExtra("content", innerreceipt);
                mContext.startActivityForResult(intent4,4);
                break;
            case R.id.ll_systemreceiptarea_offfundwd_detail:
                String systemreceipt = mTv_systemreceipt.getText().toString().trim();
                Intent intent5 = new Intent(mContext, EditInfoActivity.class);
                intent5.putExtra("position", 5);
                intent5.putExtra("content", systemreceipt);
                mContext.startActivityForResult(intent5,5);
                break;
            case R.id.ll_jianreceiptarea_offfundwd_detail:
                String jianreceipt = mTv_jianreceipt.getText().toString().trim();
                Intent intent6 = new Intent(mContext, EditInfoActivity.class);
                intent6.putExtra("position", 6);
                intent6.putExtra("content", jianreceipt);
                mContext.startActivityForResult(intent6,6);
                break;
            // The approve button appears only in mode 0; its popup callback dismisses the popup,
            // then hands the entered remark to updateStatus.
            case R.id.bt_first_offfundwd_detail:
                agreeDialog = new CustomInputPopWindow(mContext, "通过", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View v, Map<String, Object> map) {
                        agreeDialog.dismiss();
                        String s = (String) map.get("content");
                        updateStatus(s);
                    }
                });
                agreeDialog.showPopupWindow(findViewById(R.id.rl_area_offfundwd_detail));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit leaves the row as it was; the request
        // codes 1 to 6 mirror the positions sent from onClick.
        if(resultCode==RESULT_OK){
            String content = data.getStringExtra("content");
            switch (requestCode){
                case 1:
                    mTv_money.setText(content);
                    break;
                case 2:
                    mTv_fee.setText(content);
                    break;
                case 3:
                    mTv_cardnum.setText(content);
                    break;
                case 4:
                    mTv_innerreceipt.setText(content);
                    break;
                case 5:
                    mTv_systemreceipt.setText(content);
                    break;
                case 6:
                    mTv_jianreceipt.setText(content);
                    break;
            }
        }
    }

    //修改单据的状态
    private void updateStatus(String remarks) {
        // Without a record the method returns at once and no wait indicator is shown.
        if (bean != null) {
            // The wait indicator goes up before the call and comes down at the end of onResponse.
            mContext.showUiWait();
            // The form posts only the acting user, the record id as "ids" and the remark, so edits
            // made on this screen are not sent.
            RequestBody formBody = new FormBody.Builder()
                    .add("activeUser", MyApp.getUserId_2())
                    .add("ids", bean.id)
                    .add("remarks", remarks)
                    .build();
            CommonUtils.LogPrint("线下退款审核状态改变：" +
                    "activeUser==" + MyApp.getUserId_2() + ";" +
                    "ids==" + bean.id);
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/auditchargeforrefund.do")
                    .post(formBody)
                    .build();
            // enqueue runs the callbacks on an OkHttp background thread, which is why the toast
            // and finish below go through runOnUiThread.
            MyApp.getOkHttp().newCall(request)
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            mContext.showFailureInfo(mContext, e);
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                CommonUtils.LogPrint("线下退款审核状态改变:" + response);
                                // The response body can be read only once, so it is read into a
                                // string before parsing.
                                String bodycontent = response.body().string();
                                // handleJson turns the raw text into the JSON that is parsed next;
                                // when it returns an empty result nothing is parsed and no toast
                                // appears.
                                String body = NetUtils.handleJson(mContext, bodycontent);
                                if(!NetUtils.isEmpty(body)){
                                    final SpecialMessageBean msgBean = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mContext.showUiToast(msgBean.message);
                                            // Status "1" closes the screen after the server's
                                            // message is shown; any other status shows the message
                                            // and keeps the screen open for another try.
                                            if("1".equals(msgBean.status)){
                                                mContext.finish();
                                            }
                                        }
                                    });
                                }

                            } else {
                                CommonUtils.LogPrint("response:" + response);
                            }
                            // Reached after both successful and unsuccessful HTTP codes, so the
                            // indicator comes down in either case once a response arrives.
                            mContext.cancelUiWait();
                        }
                    });
        }
    }
}
