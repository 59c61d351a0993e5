/*
 * Collects a phone number, verification code and new password for password recovery. Tapping the
 * code link trims and checks the phone number with CommonUtils.isMobilePhone, setting type to 0 on
 * success or showing a toast otherwise; tapping confirm trims the code and password into fields
 * and sets type to 1. One TextWatcher is shared by all three inputs and restyles the confirm
 * button whenever any of them changes.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ForgetPasswordActivity extends BaseActivity {

    private HeadHelper headHelper;
    private EditText mEt_phonenum;
    private EditText mEt_verification_code;
    private TextView mTv_getVerification_code;
    private EditText mEt_password;
    private Button mBt_confirm;

    protected String phonenum;
    protected String code;
    protected String password;
    /**
     * Set to 0 after a valid phone number is entered on the code link, and to 1 when confirm is
     * tapped.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        // 头部导航栏
        headHelper = HeadHelper.with(this);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setText("找回密码");
        //获取控件
        mEt_phonenum = (EditText) findViewById(R.id.et_phonenum_forgetpassword);
        mEt_verification_code = (EditText) findViewById(R.id.et_verification_code_forgetpassword);
        mTv_getVerification_code = (TextView) findViewById(R.id.tv_getVerification_code_forgetpassword);
        mEt_password = (EditText) findViewById(R.id.et_password_forgetpassword);
        mBt_confirm = (Button) findViewById(R.id.bt_confirm_forgetpassword);

        mTv_getVerification_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取该手机号码
                phonenum = mEt_phonenum.getText().toString().trim();
                //手机号码不能为空、检测手机号码是否合法
                if (CommonUtils.isMobilePhone(phonenum)) {
                    type = 0;
                } else {
                    centerToast("请输入正确的手机号");
                }

            }
        });
        mBt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed before being stored in the protected fields.
                code = mEt_verification_code.getText().toString().trim();
                password = mEt_password.getText().toString().trim();
                type = 1;
            }
        });
        // 三个输入框都有内容时，确认按钮高亮
        TextWatcher inputWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPhoneNum = mEt_phonenum.getText().toString();
                String strName = mEt_verification_code.getText().toString();
                String strPwd = mEt_password.getText().toString();
                // Compares the untrimmed text, so a field holding only spaces counts as filled
                // here even though the click handlers trim it.
                if (strName.equals("") || strPwd.equals("") || strPhoneNum.equals("")) {
                    mBt_confirm.setBackgroundResource(R.drawable.boder_login);
                    mBt_confirm.setTextColor(UIUtils.getColor(R.color.login_black));
                } else {
                    mBt_confirm.setBackgroundResource(R.drawable.boder_login_red);
                    mBt_confirm.setTextColor(UIUtils.getColor(R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEt_phonenum.addTextChangedListener(inputWatcher);
        mEt_verification_code.addTextChangedListener(inputWatcher);
        mEt_password.addTextChangedListener(inputWatcher);
    }
}
