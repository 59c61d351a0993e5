/*
 * Settings screen that shows the image cache size, clears Glide's memory and disk caches, checks
 * for a newer app version and asks for confirmation before logging out. initView binds the views
 * and attaches the three click handlers. Clearing runs on a worker thread and reports back through
 * handler, which refreshes the size label on the main thread. The version check posts the stored
 * login fields to the server, then either opens UpdateVersionPopupWindow or shows an up-to-date
 * popup.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.LoginBean;
import com.dorlarel.fmjiaju.bean.ResponseBean;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.UpdateVersionPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.httpUtils.HttpCallback;
import com.dorlarel.fmjiaju.util.httpUtils.HttpHelper;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.HashMap;
import java.util.Map;

public class MineSettingActivity extends BaseActivity {
	private MineSettingActivity mContext;
	private HeadHelper headHelper;
	private TextView mTv_cache;
	private AlertDialog dialog;
	private LinearLayout mLl_clear_area;
	private LinearLayout mLl_version_area;
	private CustomPopWindow mVersionPop;
	private Button mBt_logout;
	private CustomPopWindow mLogoutPop;
	/**
	 * Reused by every version check; the same three keys are overwritten on each call, so repeated
	 * taps do not grow the map.
	 */
	private Map<String, Object> httpParams = new HashMap<>();
	
	/**
	 * Created without a Looper argument while the activity is being constructed, so it is bound to
	 * the main thread; that lets handleMessage update mTv_cache after the worker thread finishes.
	 * The message's what value is ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			mTv_cache.setText(LockImageUtils.showImageCache(mContext));
			centerToast("成功清除缓存");
		}
		
	};
	private UpdateVersionPopupWindow uVPop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_mine);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("设置");
		mTv_cache = (TextView) findViewById(R.id.tv_cache_setting);
		mLl_clear_area = (LinearLayout) findViewById(R.id.ll_clear_area_setting);
		mLl_version_area = (LinearLayout) findViewById(R.id.ll_version_area_setting);
		mBt_logout = (Button) findViewById(R.id.bt_logout);
		
		mTv_cache.setText(LockImageUtils.showImageCache(mContext));
		mLl_clear_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWait();
				// Glide clears its memory cache on the main thread and its disk cache off it,
				// which is why the two calls are split between this listener and the new thread.
				Glide.get(mContext).clearMemory();
				new Thread(){
					public void run(){
						Glide.get(mContext).clearDiskCache();
						cancelUiWait();
						// Sent only after clearDiskCache returns, so the size read in
						// handleMessage reflects the emptied disk cache.
						handler.sendEmptyMessage(0);
					};
				}.start();
			}
		});
		mLl_version_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				version();
			}

		});
		mBt_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		
	}

	// 版本
	private void version() {
		// The version check reuses the login request: the LoginBean in the response carries vnum,
		// beforce and upurl alongside the login state.
		httpParams.put("loginname", MyApp.getLoginName());
		httpParams.put("password", MyApp.getPassWord());
		httpParams.put("vtype", "android");
		HttpHelper.obtain().post("https://203.0.113.10:8080/mob/api/login.do", httpParams,
				new HttpCallback<ResponseBean<LoginBean>>() {
					@Override
					public void onSuccess(ResponseBean t) {
						String loginInfoJson = NetUtils.handleResponseBean(mContext, t);
						if (!NetUtils.isEmpty(loginInfoJson)) {
							final LoginBean gsonInfo = MyApp.getGson().fromJson(loginInfoJson, LoginBean.class);
							// A false state shows the server's msg instead of any version result.
							if (gsonInfo.state) {
								mContext.runOnUiThread(new Runnable() {
									public void run() {
										// An update is offered whenever the server's vnum differs
										// from the installed version name, not only when it is
										// higher; for example, server 1.2 against installed 1.3
										// still opens the update screen. An empty or null vnum
										// counts as up to date.
										if(!TextUtils.isEmpty(gsonInfo.vnum) && !gsonInfo.vnum.equals(CommonUtils.getVersionName(mContext))){
											// The update screen is an activity started by intent,
											// with beforce and upurl passed as extras.
											Intent intent = new Intent(mContext,UpdateVersionPopupWindow.class);
											intent.putExtra("beforce", gsonInfo.beforce);
											intent.putExtra("upurl", gsonInfo.upurl);
											mContext.startActivity(intent);
										}else{
											mVersionPop = new CustomPopWindow(mContext, "新版本检测", "恭喜，您已是最新版本",
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															mVersionPop.dismiss();
														}
													});
											mVersionPop.show();
										}
										
									}
								});
							} else {
								mContext.showUiToast(gsonInfo.msg);
							}

						}
					}

					@Override
					public void onFailure(String msg) {
						// 网络连接异常的情况处理
						mContext.showUiToast("网络连接异常 !请稍后重试!");
						mContext.cancelUiWait();
					}
				});

	}
	
	// 退出登录
	@SuppressLint("NewApi")
	private void logout() {
		mLogoutPop = new CustomPopWindow(mContext, "", "确认退出此账号？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The logout itself runs only inside this confirm listener, after the
						// popup is dismissed; calling logout() just shows the question.
						mLogoutPop.dismiss();
						AppUtils appUtils = new AppUtils(mContext);
						appUtils.logout();
					}
				});
		if (mLogoutPop != null) {
			mLogoutPop.show();
		}
	}
	
}
