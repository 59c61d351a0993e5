/*
 * Lets the signed-in user change their password. The confirm button's listener checks the old and
 * new entries against the password held in MyApp, and only when every check passes does initData
 * post the change to the server. The request goes through OkHttp's asynchronous enqueue, so
 * onResponse handles the reply on a worker thread and relies on the base activity's showUiToast,
 * cancelUiWait and showFailureInfo helpers. The old_password and new_password fields carry the
 * trimmed input from the click handler into initData and its callback, so initData must run only
 * after the listener has filled them.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PasswordBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditModifyPasswordActivity extends BaseActivity {


    private HeadHelper headHelper;
    private EditModifyPasswordActivity mContext;
    private EditText mEt_phonenum;
    private EditText mEt_verification_code;
    private TextView mTv_getVerification_code;
    private EditText mEt_old_password;
    private EditText mEt_new_password;
    private Button mBt_confirm;
    /**
     * Set by the confirm click before initData runs; new_password is read again in onResponse when
     * the stored password is replaced.
     */
    protected String old_password;
    protected String new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_modify_password);
        mContext = this;
        initView();
    }

    private void initView() {
        //初始化headview
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("修改密码");
        mEt_phonenum = (EditText) findViewById(R.id.et_phonenum_edit_password);
        mEt_verification_code = (EditText) findViewById(R.id.et_verification_code_edit_password);
        mTv_getVerification_code = (TextView) findViewById(R.id.tv_getVerification_code_edit_password);
        mEt_old_password = (EditText) findViewById(R.id.et_old_password_edit_password);
        mEt_new_password = (EditText) findViewById(R.id.et_new_password_edit_password);
        mBt_confirm = (Button) findViewById(R.id.bt_confirm_edit_password);
        mBt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an entry of only spaces count as empty in the checks below.
                old_password = mEt_old_password.getText().toString().trim();
                new_password = mEt_new_password.getText().toString().trim();
                // The checks run in order and stop at the first failure, each showing one centered
                // toast; for example, an empty old entry is reported before any comparison with
                // MyApp.getPassWord.
                if (TextUtils.isEmpty(old_password)) {
                    centerToast("原密码不能为空");
                } else if (!MyApp.getPassWord().equals(old_password)) {
                    centerToast("原密码不正确");
                } else if (TextUtils.isEmpty(new_password)) {
                    centerToast("新密码不能为空");
                } else if (old_password.equals(new_password)) {
                    centerToast("修改密码不能为当前密码");
                } else if ("123456".equals(new_password)) {
                    centerToast("密码不能设置为123456");
                } else {
                    initData();
                }
            }
        });
    }

    private void initData() {
        showUiWait();
        // opd is sent from MyApp.getPassWord rather than from the text box, which the earlier
        // check has already required to equal old_password; npd carries the new entry.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("opd", MyApp.getPassWord())
                .add("npd", new_password)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/password.do")
                .post(formBody)
                .build();
        // enqueue returns at once, and onFailure only hands the IOException to showFailureInfo.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("修改密码接口:" + response);
                if (response.isSuccessful()) {
                    // The body is read once as a string and passed through NetUtils.handleJson;
                    // only a non-empty result is parsed into PasswordBean.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        PasswordBean gsonInfo = MyApp.getGson().fromJson(body, PasswordBean.class);
                        // msg is the server's boolean outcome, and only when it is true is MyApp's
                        // stored password replaced, so the local copy follows the server.
                        if (gsonInfo.msg) {
                            showUiToast("设置新密码成功");
                            MyApp.setPassWord(new_password);
                        } else {
                            showUiToast("设置新密码失败");
                        }
                        // Both outcomes open IndividualInfoEditActivity and close this screen; a
                        // non-2xx response or an empty handled body leaves the user here.
                        openActivity(IndividualInfoEditActivity.class);
                        finish();
                    }
                }
                // Reached on every onResponse path, so the wait indicator is dismissed whether or
                // not the reply was usable.
                cancelUiWait();
            }
        });
    }


}
