/*
 * Collects the text of a problem report for the ReportListBean received under "bean" and posts it
 * with the report id and the current user id. Empty or whitespace-only text is rejected with a
 * toast before any request is made. When the server returns status "1", the bean's status is set
 * to "1", a new QuestionReportDetailActivity is started with it, and this screen closes; otherwise
 * the server's message is toasted.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 提交问题汇报
 */
@Deprecated
public class QuestionReportSubmitActivity extends BaseActivity {

    private QuestionReportSubmitActivity mContext;
    private HeadHelper headHelper;
    private EditText mEt_input;
    private ImageButton mIb_clear;
    /**
     * Its id identifies the report on the server; if it is null, tapping "完成" does nothing.
     */
    private ReportListBean reportListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the feedback layout, so the input and clear-button ids carry "feedback" names.
        setContentView(R.layout.activity_mine_feedback);
        mContext = this;
        reportListBean = (ReportListBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("问题汇报");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("完成");
        //提交意见
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = mEt_input.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if(TextUtils.isEmpty(feedback)){
                    centerToast("反馈内容不能为空");
                } else if(reportListBean != null){//做了一次非空判断
                    CommonUtils.hideSoftKeyboard(mContext);
                    submitFeedback(feedback);
                }

            }
        });

        mEt_input = (EditText)findViewById(R.id.et_feedback);
        mIb_clear = (ImageButton)findViewById(R.id.ib_clear_feedback);

        //设置自定义提示
        mEt_input.setHint(UIUtils.getString(R.string.feedback_hint));
        // Connects the clear button to the input and passes the feedback length constant.
        EditTextUtils.initSearch(mContext,mEt_input, mIb_clear, ConstParam.feedback_limit);
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback(String resultRemarks) {

        CommonUtils.LogPrint("id=="+reportListBean.id+";activeUser=="+MyApp.getUserId_2()+";resultRemarks=="+resultRemarks);
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("id", reportListBean.id)
                .add("activeUser", MyApp.getUserId_2())
                .add("resultRemarks", resultRemarks)
                .build();

        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/statementquestion.do")
                .post(formBody)
                .build();
        Call call = MyApp.getOkHttp().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
       			mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    CommonUtils.LogPrint("问题汇报:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);//处理body
                    if (!NetUtils.isEmpty(body)) {
                        SpecialMessageBean msgBean = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        // Comparing from the literal side means a null status counts as failure.
                        if("1".equals(msgBean.status)){
                            mContext.showUiToast("汇报成功");
                            //处理下bean信息
                            reportListBean.status = "1";
                            Intent intent = new Intent(mContext, QuestionReportDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", reportListBean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            // Closes the form so it does not stay beneath the new detail screen.
                            mContext.finish();
                        }else{
                            mContext.showUiToast(msgBean.message);
                        }
                    }
                }
                else {
                    CommonUtils.LogPrint("response:"+response);
                }
                // Runs for every HTTP response, whatever its status code.
                mContext.cancelUiWait();
            }
        });
    }
}
