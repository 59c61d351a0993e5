/*
 * Sets a new password for the logged-in user. Typing into the field switches the confirm button
 * between the red and plain styles. On tap, the trimmed text is checked and then sent with the
 * stored old password. Success stores the new password locally. Any non-empty parsed reply then
 * moves on to MainActivity. Backing out clears the saved login name and password and returns to
 * LoginActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PasswordBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SettingNewPasswordActivity extends BaseActivity {
	private SettingNewPasswordActivity mContext;
	private HeadHelper headHelper;
	private EditText mEt_password;
	private Button mBt_confirm;
	/**
	 * This is read again in the network callback to save it locally, so it must not change while
	 * the request is running.
	 */
	protected String new_password;
	private String url_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_new_password);
		mContext = this;
		url_password = "https://203.0.113.10:8080/mob/api/password.do";
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("设置新密码");

        mEt_password = (EditText)findViewById(R.id.et_password_setting_new_password);
		mEt_password.setFocusable(true);
		mEt_password.setFocusableInTouchMode(true);
		mEt_password.requestFocus();

        mBt_confirm = (Button)findViewById(R.id.bt_confirm_setting_new_password);
        mBt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				new_password = mEt_password.getText().toString().trim();
				// The fixed value named by the toast is rejected before the empty check.
				if(new_password.equals("123456")){
					Toast("不能与原始密码相同");
					return;
				}
				if(!TextUtils.isEmpty(new_password)){
					initData();
				}else {
					Toast("密码不能为空");
				}
            }
        });

		mEt_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This tests the untrimmed text, so spaces alone light up the button, yet the
				// click handler trims them and then shows the empty-password toast.
				if (!mEt_password.getText().toString().equals("")) {
					mBt_confirm.setBackgroundResource(R.drawable.boder_login_red);
					mBt_confirm.setTextColor(UIUtils.getColor(R.color.white));
				} else {
					mBt_confirm.setBackgroundResource(R.drawable.boder_login);
					mBt_confirm.setTextColor(UIUtils.getColor(R.color.login_black));
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
		showUiWait();
		RequestBody formBody = new FormBody.Builder()
				.add("lockUserID", MyApp.getUserId_2())
				.add("opd", MyApp.getPassWord())
				.add("npd", new_password)
				.build();
		//创建一个请求对象
		Request request = new Request.Builder().url(url_password).post(formBody).build();
		//获取响应体
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext,e);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("修改密码接口:"+response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isEmpty(body)){
						PasswordBean gsonInfo = MyApp.getGson().fromJson(body, PasswordBean.class);
						// The new password is saved locally only when msg is true.
						if (gsonInfo.msg){
							showUiToast("设置新密码成功");
							MyApp.setPassWord(new_password);
						}else {
							showUiToast("设置新密码失败");
						}
						// Both success and failure go on to MainActivity; only an empty parsed
						// body or an HTTP error leaves the user on this screen.
						openActivity(MainActivity.class);
						finish();
					}
				}
				mContext.cancelUiWait();
			}
		});
	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the stored credentials before going to LoginActivity means leaving without a
		// new password forces a fresh login.
		MyApp.setLoginName("");
		MyApp.setPassWord("");
		mContext.openActivity(LoginActivity.class);
		mContext.finish();
	}

}
