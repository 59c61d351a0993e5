/*
 * Shows the details of one order passed in the launching intent: header text fields, a seven-step
 * progress bar and a pager with one fragment per step. onCreate runs initData before initView,
 * because initView and initHead read the bean, the mode type and the click flags that initData
 * prepares. The order status decides which progress step is highlighted and which steps can be
 * tapped to switch pages. In audit mode the header button opens a popup whose result is posted to
 * the server. In charge mode the header button opens a web page instead.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.dialog.AuditPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Approve;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Charge;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Feedback;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Invoice;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Measure;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Order;
import com.dorlarel.fmjiaju.fragment.FmOrderInfoFragment_Product;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderSecondFlowUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FmOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so the anonymous listeners and OkHttp callbacks can reach the activity's helpers and
     * views.
     */
    private FmOrderInfoActivity mContext;
    private FmOrderBean fmOrderBean;
    /**
     * Mode from the "type" extra. 0 shows the audit button and 2 shows the add-charge button. Any
     * other value, including the -1 default when the extra is absent, hides the header button.
     */
    private int type;
    private TextView mTv_ordernum;
    private TextView mTv_contractnum;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_address;
    private TextView mTv_branch;
    private TextView mTv_people;
    private NoSlipViewPager mVp;
    private OrderSecondFlowUtils orderFlowUtils;
    /**
     * One flag per progress step, index-aligned with orderFlowDes and with the pager pages. A true
     * flag lets a tap on that step switch the pager to it.
     */
    private List<Boolean> clickFlagList;
    /**
     * Step labels for the progress bar (charge, measure, order, audit, arrival, install, revisit).
     * Its length sets how many flags clickFlagList holds.
     */
    private String[] orderFlowDes = new String[]{"收费", " 测量", "下单", "审核", "到货", "安装", "回访"};

    private FmOrderInfoFragment_Charge fmOrderFirstFragment;//收费信息
    private FmOrderInfoFragment_Measure fmOrderSecondFragment;//测量信息
    private FmOrderInfoFragment_Order fmOrderThirdFragment;//下单信息
    private FmOrderInfoFragment_Approve fmOrderFourthFragment;//审核信息
    private FmOrderInfoFragment_Product fmOrderFifthFragment;//到货信息
    private FmOrderInfoFragment_Invoice fmOrderSixthFragment;//安装信息
    private FmOrderInfoFragment_Feedback fmOrderSeventhFragment;//回访信息
    /**
     * Pager pages in step order, so page index i shows step i.
     */
    private List<Fragment> list = new ArrayList<>();
    private HeadHelper headHelper;
    private AuditPopWindow mAuditPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmorder_info);
        mContext = this;
        // initData must come first: initView and initHead use type, fmOrderBean and clickFlagList.
        initData();
        initView();
    }

    private void initData() {
        // The order arrives as a Serializable under "bean". If it is absent, fmOrderBean is null
        // and initView leaves the fields and the pager empty.
        fmOrderBean = (FmOrderBean) getIntent().getExtras().getSerializable("bean");
        type = getIntent().getIntExtra("type", -1);
        clickFlagList = new ArrayList<>();
        // Every step starts locked; showOrderStep unlocks the steps the order has reached.
        for (int i = 0; i < orderFlowDes.length; i++) {
            clickFlagList.add(false);
        }
    }

    private void initView() {
        initHead();
        mTv_ordernum = (TextView) findViewById(R.id.tv_ordernum_fmorder_info);
        mTv_contractnum = (TextView) findViewById(R.id.tv_contractnum_fmorder_info);
        mTv_name = (TextView) findViewById(R.id.tv_name_fmorder_info);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_fmorder_info);
        mTv_time = (TextView) findViewById(R.id.tv_time_fmorder_info);
        mTv_address = (TextView) findViewById(R.id.tv_address_fmorder_info);
        mTv_branch = (TextView) findViewById(R.id.tv_branch_fmorder_info);
        mTv_people = (TextView) findViewById(R.id.tv_people_fmorder_info);
        mVp = (NoSlipViewPager) findViewById(R.id.vp_fmorder_info);
        // The step view gets this activity as its click listener, so taps on its icons and labels
        // arrive in onClick below.
        orderFlowUtils = new OrderSecondFlowUtils(mContext, null, null);
        orderFlowUtils.showStep(orderFlowDes);
        orderFlowUtils.setMiddleArea(EaseCommonUtils.dp2px(mContext, 13), EaseCommonUtils.dp2px(mContext, 5),
                EaseCommonUtils.dp2px(mContext, 13), 0);
        orderFlowUtils.setClickEvent(this);
        mTv_phone.setOnClickListener(this);

        if (fmOrderBean != null) {
            mTv_ordernum.setText("订单号：" + fmOrderBean.orderCode);
            mTv_contractnum.setText("合同号：" + CommonUtils.getDefaultDes(fmOrderBean.contNo, "暂无"));
            mTv_name.setText(fmOrderBean.custName);
            mTv_phone.setText(fmOrderBean.custMobile);
            mTv_time.setText(fmOrderBean.createTime);
            mTv_address.setText(fmOrderBean.address);
            mTv_branch.setText(fmOrderBean.branchName);
            //去掉拼接后首尾多余的分隔符“、”
            String mark = "、";
            // Joins the two salesperson names with "、" and trims one separator from either end. An
            // empty first name and "Li" give "、Li", which becomes "Li". Two empty names give "、",
            // which becomes "".
            String people = fmOrderBean.salerFName  + mark + fmOrderBean.salerSName  ;
            if(people.startsWith(mark)){
                people = people.substring(1, people.length());
            }
            if(people.endsWith(mark)){
                people =  people.substring(0,people.length() - 1);
            }
            mTv_people.setText(""+people);
            // The status is turned into a string here and parsed back as a double inside
            // showOrderStep.
            showOrderStep(fmOrderBean.status + "");
            list.clear();
            fmOrderFirstFragment = new FmOrderInfoFragment_Charge();
            fmOrderSecondFragment = new FmOrderInfoFragment_Measure();
            fmOrderThirdFragment = new FmOrderInfoFragment_Order();
            fmOrderFourthFragment = new FmOrderInfoFragment_Approve();
            fmOrderFifthFragment = new FmOrderInfoFragment_Product();
            fmOrderSixthFragment = new FmOrderInfoFragment_Invoice();
            fmOrderSeventhFragment = new FmOrderInfoFragment_Feedback();
            list.add(fmOrderFirstFragment);
            list.add(fmOrderSecondFragment);
            list.add(fmOrderThirdFragment);
            list.add(fmOrderFourthFragment);
            list.add(fmOrderFifthFragment);
            list.add(fmOrderSixthFragment);
            list.add(fmOrderSeventhFragment);
            // The adapter receives the fragments in step order, which keeps page indexes aligned
            // with the step indexes used in onClick.
            mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
            // Every page gets the full intent extras, including the serialized bean, as its
            // arguments, so all fragments read the same order.
            fmOrderFirstFragment.setArguments(getIntent().getExtras());
            fmOrderSecondFragment.setArguments(getIntent().getExtras());
            fmOrderThirdFragment.setArguments(getIntent().getExtras());
            fmOrderFourthFragment.setArguments(getIntent().getExtras());
            fmOrderFifthFragment.setArguments(getIntent().getExtras());
            fmOrderSixthFragment.setArguments(getIntent().getExtras());
            fmOrderSeventhFragment.setArguments(getIntent().getExtras());
        }
    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("订单详情");
        if (type == 0) {//审核模式
            headHelper.mTv_head_right.setText("审核");
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup hands back a map whose "content" is the typed opinion and whose
                    // "type" is the chosen audit status. Both go straight to auditOrder.
                    mAuditPop = new AuditPopWindow(mContext, "订单审核", "请输入审核意见", new DataGetListener() {
                        @Override
                        public void onClick(View view, Map<String, Object> map) {
                            String content = (String) map.get("content");
                            String auditStatus = (String) map.get("type");
                            CommonUtils.LogPrint("审核意见是：" + content + ";审核状态auditStatus==" + auditStatus);
                            auditOrder(auditStatus, content);
                        }
                    });
                    // Orders in status 7 get setRadioButtonVisible(3) and all others get 2. What
                    // each count shows is decided inside AuditPopWindow.
                    if(fmOrderBean.status == 7){
                        mAuditPop.setRadioButtonVisible(3);
                    }else{
                        mAuditPop.setRadioButtonVisible(2);
                    }
                    mAuditPop.showPopupWindow(mContext.findViewById(R.id.ll_area_fmorder_info));
                }
            });
        } else if (type == 2) {
            headHelper.mTv_head_right.setText("新增收费信息");
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils appUtils = new AppUtils(mContext);
                    // Opens the add-charge web page for this order, with the order id and the
                    // current user id as query parameters.
                    appUtils.goToFMWebViewActivity("https://203.0.113.1:8080/fmjj/fmjj/template/addcharge.jsp?orderId=" + fmOrderBean.id + "&userId=" + MyApp.getUserId_2());
                }
            });
        } else {
            headHelper.mTv_head_right.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the audit decision for the current order together with the logged-in user id. The
     * reply is handled on OkHttp's callback thread.
     */
    private void auditOrder(String auditStatus, String auditMessage) {
        RequestBody formBody = new FormBody.Builder()
                .add("orgUserId", MyApp.getUserId_2())
                .add("id", fmOrderBean.id)
                .add("auditStatus", auditStatus)
                .add("auditMessage", auditMessage)
                .build();
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/app/order/updateOmsOrderStatusAudit.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("审核状态改变接口:" + response);
                // Only a successful HTTP reply is read. The raw body goes to NetUtils.handleJson
                // first, and the "status" field is then read from that same body.
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    NetUtils.handleJson(mContext, bodycontent);
                    String status = (String) JSONObject.parseObject(bodycontent).get("status");
                    // A "Success" status, in any letter case, returns RESULT_OK to the launching
                    // activity and closes this screen. Any other status keeps the screen open.
                    if ("Success".equalsIgnoreCase(status)) {
                        mContext.showUiToast("操作成功");
                        Intent intent = new Intent();
                        mContext.setResult(RESULT_OK, intent);
                        mContext.finish();
                    }
                }
                // Runs after every response, successful or not, to dismiss the wait indicator.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Maps the numeric order status onto a progress step and unlocks that step and every earlier
     * one. For example, status 9 falls in 9..11, so the fifth step is shown, step becomes 4 and
     * flags 0 to 4 are set; taps on steps six and seven then do nothing.
     */
    private void showOrderStep(String statusStr) {
        // Clears any earlier highlight, so only the step chosen below stays selected.
        orderFlowUtils.setAllUnselect();
        int step = -1;
        // The status is parsed as a double, so fractional values take part in the range checks.
        // 0.5 maps to the first step, while 1.5 or 3.5 fall between the ranges.
        double status = Double.valueOf(statusStr);
        if (status > 0 && status <= 1) {
            orderFlowUtils.showFirstStep();
            step = 0;
        } else if (status == 2) {
            orderFlowUtils.showSecondStep();
            step = 1;
        } else if (status == 3) {
            orderFlowUtils.showThirdStep();
            step = 2;
        } else if (status >= 4 && status <= 8) {
            orderFlowUtils.showFourthStep();
            step = 3;
        } else if (status >= 9 && status <= 11) {
            orderFlowUtils.showFifthStep();
            step = 4;
        } else if (status >= 12 && status <= 13) {
            orderFlowUtils.showSixthStep();
            step = 5;
        } else if (status >= 14 && status <= 15) {
            orderFlowUtils.showSeventhStep();
            step = 6;
        }
        // If step is still -1 (a status of 0 or below, above 15, or between ranges), the loop does
        // not run and no step can be tapped.
        for (int i = 0; i <= step; i++) {
            clickFlagList.set(i, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_fmorder_info:
                // Dials whatever number is currently shown in the phone field.
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            // Each step's icon and label share one case. The pager moves only if showOrderStep has
            // unlocked that step.
            case R.id.img1:
            case R.id.text1:
                if (clickFlagList.get(0)) {
                    mVp.setCurrentItem(0);
                }
                break;
            case R.id.img2:
            case R.id.text2:
                if (clickFlagList.get(1)) {
                    mVp.setCurrentItem(1);
                }
                break;
            case R.id.img3:
            case R.id.text3:
                if (clickFlagList.get(2)) {
                    mVp.setCurrentItem(2);
                }
                break;
            case R.id.img4:
            case R.id.text4:
                if (clickFlagList.get(3)) {
                    mVp.setCurrentItem(3);
                }
                break;
            case R.id.img5:
            case R.id.text5:
                if (clickFlagList.get(4)) {
                    mVp.setCurrentItem(4);
                }
                break;
            case R.id.img6:
            case R.id.text6:
                if (clickFlagList.get(5)) {
                    mVp.setCurrentItem(5);
                }
                break;
            case R.id.img7:
            case R.id.text7:
                if (clickFlagList.get(6)) {
                    mVp.setCurrentItem(6);
                }
                break;
            default:
                break;
        }
    }
}
