/*
 * Shows one problem report passed in as a serialized ReportListBean under the "bean" extra:
 * customer fields come straight from that bean, while question details and order details load
 * asynchronously from two separate sources. The bean's numeric status picks between a pending
 * layout, with a report button and no report section, and a reported layout, with the report
 * section shown. Taps dial the shown phone number, open the install-address screen, or open
 * QuestionReportSubmitActivity with the same bean. After a successful report, that screen starts a
 * new instance of this activity with the status set to "1".
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.QuestionDetailBean;
import com.dorlarel.fmjiaju.bean.QuestionInfoBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *展示问题汇报详情页面
 */
@Deprecated
public class QuestionReportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity; it serves as the Context for helpers and as the target for
     * runOnUiThread and the wait-indicator calls made from network callbacks.
     */
    private QuestionReportDetailActivity mContext;
    /**
     * Read once in onCreate; if the extra is absent it stays null, and initView then skips all
     * filling and both network loads.
     */
    private ReportListBean reportListBean;
    private HeadHelper headHelper;
    private LinearLayout mLl_abovearea;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private ImageView mIv_call;
    private LinearLayout mLl_addressarea;
    private TextView mTv_address;
    private TextView mTv_questype;
    private TextView mTv_responsible;
    private TextView mTv_urgency;
    private TextView mTv_dutyremarks;
    private TextView mTv_ordertype;
    private TextView mTv_ordertime;
    private TextView mTv_ordernum;
    private TextView mTv_goodstype;
    private TextView mTv_store;
    private TextView mTv_guide;
    private TextView mTv_designer;
    private TextView mTv_erectortitle;
    private TextView mTv_erector;
    private TextView mTv_custservice;
    private TextView mTv_homeremarks;
    private TextView mTv_contractnum;
    private TextView mTv_orderremarks;
    private TextView mTv_hometime;
    private TextView mTv_createtime;
    private TextView mTv_reporter;
    private TextView mTv_reporttime;
    private TextView mTv_reportcontent;
    private TextView mTv_distance;
    private LinearLayout mLl_reportarea;
    private Button mBt_report;
    /**
     * One shared LayoutParams instance; only its bottomMargin changes with the status before it is
     * applied to the upper content area.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_report_detail);
        mContext = this;
        // The key "bean" matches the key QuestionReportSubmitActivity uses when it reopens this
        // screen after a successful report.
        reportListBean = (ReportListBean) getIntent().getSerializableExtra("bean");
        // Must be created before initView, because initView writes the margin into it and applies
        // it.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        mLl_abovearea = (LinearLayout)findViewById(R.id.ll_abovearea_question_report_detail);
        mIv_head = (ImageView)findViewById(R.id.iv_head_question_report_detail);
        mTv_name = (TextView)findViewById(R.id.tv_name_question_report_detail);
        mTv_phone = (TextView)findViewById(R.id.tv_phone_question_report_detail);
        mIv_call = (ImageView)findViewById(R.id.iv_call_question_report_detail);
        mLl_addressarea = (LinearLayout)findViewById(R.id.ll_addressarea_question_report_detail);
        mTv_address = (TextView)findViewById(R.id.tv_address_question_report_detail);
        mTv_questype = (TextView)findViewById(R.id.tv_questype_question_report_detail);
        mTv_responsible = (TextView)findViewById(R.id.tv_responsible_question_report_detail);
        mTv_urgency = (TextView)findViewById(R.id.tv_urgency_question_report_detail);
        mTv_dutyremarks = (TextView)findViewById(R.id.tv_dutyremarks_question_report_detail);
        mTv_ordertype = (TextView)findViewById(R.id.tv_ordertype_question_report_detail);
        mTv_ordertime = (TextView)findViewById(R.id.tv_ordertime_question_report_detail);
        mTv_ordernum = (TextView)findViewById(R.id.tv_ordernum_question_report_detail);
        mTv_goodstype = (TextView)findViewById(R.id.tv_goodstype_question_report_detail);
        mTv_store = (TextView)findViewById(R.id.tv_store_question_report_detail);
        mTv_guide = (TextView)findViewById(R.id.tv_guide_question_report_detail);
        mTv_designer = (TextView)findViewById(R.id.tv_designer_question_report_detail);
        mTv_custservice = (TextView)findViewById(R.id.tv_custservice_question_report_detail);
        mTv_createtime = (TextView)findViewById(R.id.tv_createtime_question_report_detail);
        mLl_reportarea = (LinearLayout)findViewById(R.id.ll_reportarea_question_report_detail);
        mTv_reporter = (TextView)findViewById(R.id.tv_reporter_question_report_detail);
        mTv_reporttime = (TextView)findViewById(R.id.tv_reporttime_question_report_detail);
        mTv_reportcontent = (TextView)findViewById(R.id.tv_reportcontent_question_report_detail);
        mBt_report = (Button)findViewById(R.id.bt_report_question_report_detail);

        if(reportListBean != null){
            // status arrives as a numeric string: 0 selects the pending layout, and 1, 2 and 3
            // select the reported layout; any other number matches no case, so the button, title
            // and report area keep their layout defaults.
            int status = Integer.parseInt(reportListBean.status);
            switch (status) {
                case 0://汇报按钮显示
                    mBt_report.setVisibility(View.VISIBLE);
                    headHelper.mHead_title.setText("待处理");
                    //设置margin属性
                    params.bottomMargin = EaseCommonUtils.dp2px(mContext,45);
                    mLl_abovearea.setLayoutParams(params);
                    mLl_reportarea.setVisibility(View.GONE);
                    break;

                case 1://已汇报
                case 2:
                case 3:
                    mBt_report.setVisibility(View.GONE);
                    headHelper.mHead_title.setText("已汇报");
                    //设置margin属性
                    params.bottomMargin = EaseCommonUtils.dp2px(mContext,0);
                    mLl_abovearea.setLayoutParams(params);
                    mLl_reportarea.setVisibility(View.VISIBLE);
                    break;
            }

            // error_head is shown while the image loads and also when loading fails.
            Glide.with(mContext)
                    .load(reportListBean.openHead)
                    .centerCrop()
                    .placeholder(R.drawable.error_head)
                    .error(R.drawable.error_head)
                    .into(mIv_head);

            mTv_name.setText(reportListBean.custName);
            mTv_phone.setText(reportListBean.mobile);
            mTv_address.setText(reportListBean.address);
            mTv_urgency.setText(reportListBean.gradeName);
            //展示问题详情
            getQuestionInfo(reportListBean.id);
            //展示订单详情
            showOrderInfo();
        }

        //拨打电话
        mIv_call.setOnClickListener(this);
        //查看安装地址，跳转到安装地址页面
        mLl_addressarea.setOnClickListener(this);
        //提交汇报
        mBt_report.setOnClickListener(this);




    }

    /**
     * Shows the wait indicator, POSTs the id as a form field, passes the raw body through
     * NetUtils.handleJson, and parses a non-empty result as QuestionDetailBean; an empty result
     * leaves the question fields unchanged.
     */
    private void getQuestionInfo(String questionId) {

        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("questionId", questionId)
                .build();
        CommonUtils.LogPrint("问题汇报详情参数：questionId=="+ questionId);

        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/questioninfo.do")
                .post(formBody)
                .build();
        Call call = MyApp.getOkHttp().newCall(request);
        // enqueue delivers callbacks off the main thread, which is why the view updates below go
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
        		mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    CommonUtils.LogPrint("问题汇报详情:" + response);
                    // The response body can be read only once, so it is kept in a local variable.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);//处理body
                    if (!NetUtils.isEmpty(body)) {
                        QuestionDetailBean quesDetailBean = MyApp.getGson().fromJson(body, QuestionDetailBean.class);
                        // Declared final so the Runnable below can capture it.
                        final QuestionInfoBean quesInfoBean = quesDetailBean.data;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_questype.setText(quesInfoBean.questionTypeName);
                                mTv_responsible.setText(quesInfoBean.liableName);
                                mTv_dutyremarks.setText(quesInfoBean.remarks);
                                // createUser fills both the customer-service field and the
                                // reporter field further down.
                                mTv_custservice.setText(quesInfoBean.createUser);
                                mTv_createtime.setText(quesInfoBean.createTime);
                                mTv_reporter.setText(quesInfoBean.createUser);
                                mTv_reporttime.setText(quesInfoBean.reportTime);
                                mTv_reportcontent.setText(quesInfoBean.resultRemarks);
                            }
                        });


                    }
                }
                else {
                    CommonUtils.LogPrint("response:"+response);
                }
                // Runs for every HTTP response, whether its status code was successful or not.
                mContext.cancelUiWait();
            }
        });


    }
    private OrderUtils orderUtils;
    /**
     * Delegates the lookup to OrderUtils with the bean's orderId; the result reaches the listener
     * in a map under the key "bean" as an OrderInfoBean.
     */
    private void showOrderInfo(){
        orderUtils = new OrderUtils(mContext);
        orderUtils.getOrderInfo(reportListBean.orderId, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> mapInfo) {
                OrderInfoBean orderInfoBean = (OrderInfoBean) mapInfo.get("bean");
                mTv_ordertype.setText(orderInfoBean.orderTypeName);
                mTv_ordertime.setText(orderInfoBean.orderTime);
                mTv_ordernum.setText(orderInfoBean.orderCode);
                mTv_goodstype.setText(orderInfoBean.productTypeName);
                mTv_store.setText(orderInfoBean.branchName);
                mTv_guide.setText(orderInfoBean.saler);
                mTv_designer.setText(orderInfoBean.designer);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; the three ids are the ones registered in
        // initView.
        switch (v.getId()){
            //拨打电话
            case R.id.iv_call_question_report_detail:
                // The number is read back from the displayed TextView, so it is the mobile value
                // that initView copied from the bean.
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone(mContext, phoneNum);
                break;
            //查看安装地址，跳转到安装地址页面
            case R.id.ll_addressarea_question_report_detail:
                Intent intent_address = new Intent(mContext, InstallAddressActivity.class);
                // Only the bean's type is forwarded to the address screen.
                intent_address.putExtra("type", reportListBean.type);
                mContext.startActivity(intent_address);
                break;
            //提交汇报
            case R.id.bt_report_question_report_detail:
                // The submit screen gets the same bean so it can post the report id and later
                // reopen this screen with the updated status.
                Intent intent_report = new Intent(mContext, QuestionReportSubmitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", reportListBean);
                intent_report.putExtras(bundle);
                mContext.startActivity(intent_report);
                break;
        }
    }
}
