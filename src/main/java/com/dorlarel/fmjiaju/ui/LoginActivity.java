/*
 * Shows the login screen: it fills the phone field from MyApp.getLoginName(), and on the login
 * button it checks that the trimmed phone and password are non-empty before handing both to a new
 * LoginUtils through enterLockLogin. Text watchers on both fields restyle the login button
 * depending on whether both fields hold text. Editing the phone number also clears the password.
 * Pressing back runs AppManager's AppExit before the default handling.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.dialog.UpdateVersionPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LoginUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;

import java.util.List;

/**
 * 登录界面activity
 */
public class LoginActivity extends BaseActivity {
	public Boolean canBack = true;
	private EditText mEt_phonenum;
	private EditText mEt_password;
	private Button mLogin_btn;
	private TextView mTv_register;
	private TextView mTv_forget_password;
	/**
	 * Holds this activity so the anonymous listeners can pass it to LoginUtils.
	 */
	private LoginActivity mContext;
	/**
	 * Trimmed values copied at the moment a login is accepted, kept apart from phonenum/password,
	 * which are refreshed on every click.
	 */
	protected String passwordValue;
	protected String phoneValue;
	protected String phonenum;
	protected String password;
	protected UpdateVersionPopupWindow uVPop;
	public List<CustomerGroupBean> groupList_0;
	public List<CustomerGroupBean> groupList_1;
	/**
	 * Replaced by a fresh instance on each accepted login click, so only the latest attempt is
	 * referenced.
	 */
	private LoginUtils loginUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		initView();
		// Runs after initView, so the phone watcher is already attached: filling in the saved name
		// fires it, which clears the password and restyles the button.
		mEt_phonenum.setText(MyApp.getLoginName());
	}

	private void initView() {
		mEt_phonenum = (EditText) findViewById(R.id.et_phonenum_login);
		mEt_password = (EditText) findViewById(R.id.et_password_login);
		mLogin_btn = (Button) findViewById(R.id.login_btn);
		mTv_register = (TextView) findViewById(R.id.tv_register_login);
		mTv_forget_password = (TextView) findViewById(R.id.tv_forget_password_login);
		mLogin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("mLogin_btn的可点击状态为：" + mLogin_btn.isClickable());
				// Trimming means input of only spaces counts as empty and is rejected below, while
				// the watchers test the raw text.
				phonenum = mEt_phonenum.getText().toString().trim();
				password = mEt_password.getText().toString().trim();
				if (TextUtils.isEmpty(phonenum)) {
					centerToast("手机号码不可为空！");
				} else if (TextUtils.isEmpty(password)) {
					centerToast("密码不可为空！");
				} else {
					phoneValue = phonenum;
					passwordValue = password;
					// A LoginUtils is built only when isFastDoubleClick returns false, so rapid
					// repeated taps don't start several logins; the button is passed along too.
					if (!CommonUtils.isFastDoubleClick()) {
						loginUtils = new LoginUtils(mContext, phoneValue,
								passwordValue, 1, mLogin_btn);
						loginUtils.enterLockLogin();
					}
				}
			}
		});
		mTv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mTv_forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(ForgetPasswordActivity.class);
			}
		});
		mEt_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strName = mEt_phonenum.getText().toString();
				String strPwd = mEt_password.getText().toString();
				// Both raw fields must be non-empty for the red-bordered style with white text;
				// otherwise the plain border and black text apply.
				if (!strName.equals("") && !strPwd.equals("")) {
					mLogin_btn
							.setBackgroundResource(R.drawable.boder_login_red);
					mLogin_btn.setTextColor(UIUtils.getColor(R.color.white));
				} else {
					mLogin_btn.setBackgroundResource(R.drawable.boder_login);
					mLogin_btn.setTextColor(UIUtils
							.getColor(R.color.login_black));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEt_phonenum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any phone edit wipes the password, so a password typed for one number is never
				// sent with another. This setText also fires the password watcher first, and
				// because the password is now empty the else branch below always runs.
				mEt_password.setText(null);
				String strName = mEt_phonenum.getText().toString();
				String strPwd = mEt_password.getText().toString();
				if (!"".equals(strName) && !"".equals(strPwd)) {
					mLogin_btn.setBackgroundColor(UIUtils
							.getColor(R.color.app_red));
					mLogin_btn.setTextColor(UIUtils.getColor(R.color.white));
				} else {
					mLogin_btn
							.setBackgroundColor(UIUtils
									.getColor(R.color.login_gray));
					mLogin_btn.setTextColor(UIUtils
							.getColor(R.color.login_black));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		 // AppExit receives this activity before super.onBackPressed performs the default back
		 // behaviour.
		 AppManager.getAppManager().AppExit(mContext);
		super.onBackPressed();
	}
}
