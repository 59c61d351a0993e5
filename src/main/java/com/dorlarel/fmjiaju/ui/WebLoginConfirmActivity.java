/*
 * Confirms a web-client login from a scanned QR code. The code text arrives in the Intent extra
 * "content" and is kept until the user taps confirm. Confirm posts it with the stored login name
 * and password; cancel just closes. A reply with status "1" shows a success message and closes the
 * screen after two seconds. Any other status shows the server's message and leaves the screen
 * open.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebLoginConfirmActivity extends BaseActivity {
    private WebLoginConfirmActivity mContext;
    private HeadHelper headHelper;
    private TextView mTv_confirm;
    private TextView mTv_cancel;
    /**
     * Null when the "content" extra is missing; it is sent to the server unchecked.
     */
    private String qrcodeContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblogin_confirm);
        mContext = this;
        qrcodeContent = getIntent().getStringExtra("content");
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        mTv_confirm = (TextView) findViewById(R.id.tv_confirm_weblogin);
        mTv_cancel = (TextView) findViewById(R.id.tv_cancel_weblogin);

        mTv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webLogin(qrcodeContent);
            }
        });

        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
    }

    /**
     * Shows the wait indicator, then posts the stored credentials with the QR text as a form. The
     * reply is handled asynchronously.
     */
    private void webLogin(String qrcode) {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("username", MyApp.getLoginName())
                .add("password", MyApp.getPassWord())
                .add("qrcode", qrcode)
                .build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/websocketqrcodelogin.do").post(formBody).build();
        // Callbacks run on an OkHttp worker thread; only the runOnUiThread block touches views.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("登录网页版:" + response);
                if (response.isSuccessful()) {
                    // The wait indicator is cancelled as soon as a successful HTTP code arrives,
                    // before the body is read or parsed.
                    mContext.cancelUiWait();
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("1".equals(gsonInfo.status)) {
                                    mwait.showSuccessWithStatus("登录成功", SVProgressHUD.SVProgressHUDMaskType.Clear);
                                    // The Handler is created inside the UI runnable, so it binds
                                    // to the main looper. The 2000 ms delay keeps the success
                                    // message visible before the activity finishes.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if (mContext != null) {
                                                mContext.finish();
                                            }
                                        }
                                    }, 2000);
                                } else {
                                    // On any status other than "1" the screen stays open, so the
                                    // user can tap confirm again with the same QR text.
                                    mContext.showUiToast(gsonInfo.message);
                                }
                            }
                        });
                    }
                } else {
                    // For an unsuccessful HTTP code only the wait indicator is removed; no message
                    // is shown.
                    mContext.cancelUiWait();
                }
            }
        });
    }
}
