/*
 * Lets the user change the phone number used as their login name. The confirm button validates the
 * trimmed number with CommonUtils.isMobilePhone and rejects one equal to MyApp's current login
 * name; UpdatePhone then posts it to the server with OkHttp's asynchronous enqueue. A true msg in
 * the handled reply stores the number as the new login name and returns it to the caller in the
 * "phone" extra with RESULT_OK. The verification-code row only gets a fixed value written into its
 * box and is not part of the request.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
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

public class EditPhoneActivity extends BaseActivity {


    private HeadHelper headHelper;
    private EditPhoneActivity mContext;
    private EditText mEt_phonenum;
    private EditText mEt_verification;
    private TextView mTv_getVerification_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        mContext = this;
        initView();
    }

    private void initView() {
        //初始化headview
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("手机号");
        mEt_phonenum = (EditText) findViewById(R.id.et_phonenum_edit_phone);
        mEt_verification = (EditText) findViewById(R.id.et_verification_code_edit_phone);
        mTv_getVerification_code = (TextView) findViewById(R.id.tv_getVerification_code_edit_phone);
        mTv_getVerification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the code link writes the fixed text "123456" into the verification box.
                mEt_verification.setText("123456");
            }
        });
        mEt_phonenum.setHint("请输入新的手机号码");
        findViewById(R.id.bt_confirm_edit_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is kept in the phone field and also passed to UpdatePhone, whose
                // final parameter is what the callback uses.
                phone = mEt_phonenum.getText().toString().trim();
                // The format is checked before the duplicate test, so an invalid number is never
                // compared with the login name.
                if (!CommonUtils.isMobilePhone(phone)) {
                    centerToast("手机号码格式不正确，请输入正确的手机号码!");
                } else if (MyApp.getLoginName().equals(phone)) {
                    centerToast("新手机号码不能与原手机号码相同！");
                } else {
                    // The soft keyboard is hidden before the request starts.
                    CommonUtils.hideSoftKeyboard(mContext);
                    UpdatePhone(phone);
                }
            }
        });
    }

    protected String phone;

    protected void UpdatePhone(final String phone) {
        showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("phone", phone)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/userinfo.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("更改手机号码接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // fastjson reads the msg key of the handled body as a Boolean.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            showUiToast("手机号码修改成功");
                            // The login name is updated first, so a later visit to this screen
                            // treats the new number as the current one in the duplicate check.
                            MyApp.setLoginName(phone);
                            final Intent intent = new Intent(mContext, IndividualInfoEditActivity.class);
                            intent.putExtra("phone", phone);
                            // The caller receives RESULT_OK together with the new number in the
                            // "phone" extra.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showUiToast("手机号码修改失败");
                        }
                    }
                }
                // Runs after every onResponse path, so the wait indicator is dismissed even when
                // the reply is non-2xx or empty.
                cancelUiWait();
            }
        });
    }


}
