/*
 * Collects free-text feedback from a single input and confirms it with a success message before
 * closing the screen. initView builds the header, whose right-hand text acts as the submit button,
 * and then binds the input and its clear button. A click on that button trims the text and rejects
 * an empty value with a toast. Otherwise it goes to submitFeedback, which shows the confirmation
 * and finishes the activity two seconds later.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

/**
 * 意见反馈
 */
public class MineFeedbackActivity extends BaseActivity {
    private MineFeedbackActivity mContext;
    private HeadHelper headHelper;
    private EditText mEt_input;
    private ImageButton mIb_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_feedback);
        mContext = this;
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("意见反馈");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("提交");
        // The listener reads mEt_input, which is assigned only further down in initView; this
        // works because clicks can only arrive after onCreate has returned.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = mEt_input.getText().toString().trim();
                // Because of the trim above, input that is only whitespace counts as empty, gets a
                // toast and is not submitted.
                if (TextUtils.isEmpty(feedback)) {
                    centerToast("意见反馈不能为空");
                } else {
                    submitFeedback(feedback);
                }
            }
        });


        mEt_input = (EditText) findViewById(R.id.et_feedback);
        mIb_clear = (ImageButton) findViewById(R.id.ib_clear_feedback);
        mEt_input.setHint(UIUtils.getString(R.string.feedback_hint));

        // The input, its clear button and ConstParam.feedback_limit are handed to the shared
        // EditTextUtils helper rather than being configured here.
        EditTextUtils.initSearch(mContext, mEt_input, mIb_clear, ConstParam
                .feedback_limit);
    }

    /**
     * 提交反馈信息
     *
     * @param feedback 反馈信息
     */
    private void submitFeedback(String feedback) {
        // The Clear mask type is passed with the success message. The Handler is built on the
        // calling thread, the UI thread here, so finish runs on that thread 2000 ms later.
        mwait.showSuccessWithStatus("感谢您的宝贵意见", SVProgressHUD.SVProgressHUDMaskType.Clear);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.finish();
            }
        }, 2000);
    }
}
