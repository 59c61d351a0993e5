/*
 * Asks for a reason to close an order, reusing the feedback layout. Confirming with a reason that
 * is empty after trimming shows a toast; otherwise a success message is shown and the screen
 * finishes two seconds later.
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
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

@Deprecated
public class CloseOnlineOrderActivtity extends BaseActivity {

    private CloseOnlineOrderActivtity mContext;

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

        headHelper.mHead_title.setText("关闭订单");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("确定");
        // The listener reads mEt_input, which is assigned further down in initView; this works
        // because a click can only happen after initView has returned.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String feedback = mEt_input.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    centerToast("理由不能为空");
                } else {
                    mwait.showSuccessWithStatus("订单关闭成功", SVProgressHUD.SVProgressHUDMaskType.Clear);

                    // The Handler is created on the UI thread, so finish runs there after 2000 ms,
                    // leaving the success message on screen until then.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mContext.finish();
                        }
                    }, 2000);
                }
            }
        });

        mEt_input = (EditText) findViewById(R.id.et_feedback);
        mIb_clear = (ImageButton) findViewById(R.id.ib_clear_feedback);

        // The hint is set in code, replacing whatever the shared feedback layout defines.
        mEt_input.setHint("请填写关闭理由");

        EditTextUtils.initSearch(mContext, mEt_input, mIb_clear, ConstParam.feedback_limit);
    }
}
