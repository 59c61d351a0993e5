package com.dorlarel.fmjiaju.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.chat.MessageFragment;
import com.dorlarel.fmjiaju.dialog.CustomAlertDialog;
import com.dorlarel.fmjiaju.dialog.OnlineSwitchPopupWindow;
import com.dorlarel.fmjiaju.fragment.ColleagueFragment;
import com.dorlarel.fmjiaju.fragment.MineFragment;
import com.dorlarel.fmjiaju.fragment.PlatformFragment;
import com.dorlarel.fmjiaju.service.NetworkStateService;
import com.dorlarel.fmjiaju.service.TimeTickService;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.LoginUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.widget.BadgeUtil;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
	private MainActivity mContext;
	@ViewInject(R.id.vp_tabpager_main)
	private CacheViewPager mTabPager;
	@ViewInject(R.id.radio_group_main)
	private RadioGroup mRadio_group;
	private List<Fragment> list = new ArrayList<Fragment>();
	public HeadHelper headHelper;
	@ViewInject(R.id.message_count)
	private TextView messageCount;
	private PlatformFragment platformFragment;
	private MessageFragment messageFragment;
	private ColleagueFragment colleagueFragmnet;
	private int postType;
	protected OnlineSwitchPopupWindow mpopupwindow;
	private Boolean onlineStatus = false;
	private Boolean autoAnswer = false;
	private BaseActivity activity;
	private EMConnectionListener emConnectionListener;
	private boolean conncetState = true;
	protected NetworkStateService receiveMsgService;
	private LoginUtils loginUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		ViewUtils.inject(this);
		initView();
		initService(mContext);
	}

	private void initView() {
		headHelper = HeadHelper.with(this);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_back_area.setVisibility(View.GONE);
		list.clear();
		if (messageFragment == null) {
			messageFragment = new MessageFragment();
		}
		if (platformFragment == null) {
			platformFragment = new PlatformFragment();
		}
		if (colleagueFragmnet == null) {
			colleagueFragmnet = new ColleagueFragment();
		}
		list.add(messageFragment);
		list.add(platformFragment);
		list.add(colleagueFragmnet);
		list.add(new MineFragment());
		mTabPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
				list));
		initMessageHead();
		mRadio_group.check(R.id.rb_message_main);
		mRadio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_message_main:
							initMessageHead();
							mTabPager.setCurrentItem(0);
							break;
						case R.id.rb_platform_main:
							initPlatformHead();
							mTabPager.setCurrentItem(1);
							break;
						case R.id.rb_colleage_main:
							initColleageHead();
							mTabPager.setCurrentItem(2);
							if (colleagueFragmnet != null) {
								colleagueFragmnet.refreshData();
							}
							break;
						case R.id.rb_mine_main:
							initMineHead();
							mTabPager.setCurrentItem(3);
							break;
						}
					}
				});

		
		initListener();
		if (NetUtils.isNetworkConnected(mContext)
				|| NetUtils.isWifiConnected(mContext)) {
			conncetState = true;
		} else {
			conncetState = false;
		}
	}
	

	private void initListener() {
		emConnectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(final int error) {
				CommonUtils.LogErrorPrint("EMConnectionListener  ERROR==" + error);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (error == -1003) {
						} else if (error == -1001) {
						} else if (error == -1014) { // 账号已经在其他设备登录
							EMChatManager
									.getInstance()
									.removeConnectionListener(
											emConnectionListener);
							Intent intent = new Intent(MainActivity.this,
									CustomAlertDialog.class);
							intent.putExtra("to", "offline");
							MainActivity.this.startActivity(intent);
						}else if (error == -1023) { // 账号后台删除
							mContext.centerToast("此环信账号已从后台删除，请联系管理员");
							AppUtils appUtils = new AppUtils(
									MainActivity.this.mContext);
							appUtils.logout();
						} 
					}
				});

			}

			@Override
			public void onConnected() {

			}
		};
		EMChatManager.getInstance().addConnectionListener(emConnectionListener);
	}

	/**
	 * 切换到主页界面的时候触发
	 */
	private void initPlatformHead() {
		initHead();
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("工作台");
	}
	
	/**
	 * 进入消息界面
	 */
	protected void initMessageHead() {
		initHead();
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("消息");
		headHelper.mHead_search_area.setVisibility(View.GONE);
	}
	/**
	 * 进入同事界面
	 */
	private void initColleageHead() {
		initHead();
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("同事");
	}

	/**
	 * 进入个人界面
	 */
	protected void initMineHead() {
		initHead();
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("我的");
	}

	/**
	 * 进入头先还原的方法
	 */
	private void initHead() {
		// 恢复原样
		headHelper.setHeadAllGone();
		postType = Integer.parseInt(MyApp.getPostType());
		if ((ConstParam.POSITION_SHOPPER == postType) || (ConstParam.POSITION_STORE_MANAGER == postType)) {
			headHelper.mLl_head_left.setVisibility(View.VISIBLE);
			if (MyApp.getOnlineStatus()) {
				headHelper.mTv_head_left.setText("在线");
			} else {
				headHelper.mTv_head_left.setText("忙碌");
			}
			headHelper.mLl_head_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final float centerX = headHelper.mIv_online_status.getWidth() / 2.0f;
					final float centerY = headHelper.mIv_online_status
							.getHeight() / 2.0f;
					RotateAnimation animation = new RotateAnimation(0, 180,
							centerX, centerY);
					animation.setFillAfter(true);
					animation.setDuration(300);
					headHelper.mIv_online_status.startAnimation(animation);
					mpopupwindow = new OnlineSwitchPopupWindow(MainActivity.this,
							new OnlineSwitchPopupWindow.OnLineChangeListener() {
								@Override
								public void onLineChange(String status) {
									if (status.equals("在线")) {
										onlineStatus = true;
									} else {
										onlineStatus = false;
									}
									headHelper.mTv_head_left.setText(status);
								}
							});
					mpopupwindow
							.setAutoAnswerListener(new OnlineSwitchPopupWindow.AutoAnswerListener() {
								@Override
								public void onOutoAnswer(boolean autoAnswerFlag,
										String autoAnswerContent) {
									autoAnswer = autoAnswerFlag;
									messageFragment.setAutoAnswer(autoAnswerFlag,
											autoAnswerContent);
								}
							});
					mpopupwindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									RotateAnimation animation2 = new RotateAnimation(
											180, 360, centerX, centerY);
									animation2.setFillAfter(true);
									animation2.setDuration(300);
									headHelper.mIv_online_status
											.startAnimation(animation2);
									// 请求接口，传入在线：1；忙碌：0
									setStatus(onlineStatus);
									MyApp.setAutoAnswer(autoAnswer);
								}
							});
					mpopupwindow.setOnLine(MyApp.getOnlineStatus(),
							MyApp.getAutoAnswer());
					mpopupwindow.showPopupWindow(headHelper.mHead_area);
				}
			});
		} else {
			headHelper.mLl_head_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求接口，传入0：忙碌； 1：在线
	 */
	private void setStatus(final Boolean onlineStatus2) {
		showUiWait();
		int status;
		if (onlineStatus2) {
			status = 1;
		} else {
			status = 0;
		}
		RequestBody formBody = new FormBody.Builder()
				.add("lockUserID", MyApp.getUserId_2())
				.add("onlien", status + "").build();
		CommonUtils.LogPrint("lockUserID==" + MyApp.getUserId_2() + ";onlien=="
				+ status);
		Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/useronlien.do")
				.post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call arg0, Response r) throws IOException {
				// 离在线接口
				CommonUtils.LogPrint("在离线切换接口:" + r);
				if (r.isSuccessful()) {
					String bodycontent = r.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						JSONObject result = JSONObject.parseObject(body);
						Boolean msg = result.getBoolean("msg");
						if (msg) {
							CommonUtils.LogPrint("改变状态成功");
							MyApp.setOnlineStatus(onlineStatus2);
						} else {
							if (onlineStatus2) {
								headHelper.mTv_head_left.setText("忙碌");
							} else {
								headHelper.mTv_head_left.setText("在线");
							}
							CommonUtils.LogPrint("改变状态失败");

							MyApp.setOnlineStatus(!onlineStatus2);
						}
					}
				}
				cancelUiWait();
			}
		});
	}

	public void setUnReadMessage(final int count) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count <= 0) {
					messageCount.setVisibility(View.INVISIBLE);
				} else {
					messageCount.setVisibility(View.VISIBLE);
					messageCount.setText(String.valueOf(count));
				}
				BadgeUtil.setBadgeCount(mContext.getApplicationContext(), count);
				MyApp.setUnReadBadgeNum(count);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	// 结束服务
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbind();
	}

	/**
	 * 连接服务
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};

	/**
	 * 初始化服务Service：TimeTickService
	 */
	private void initService(Context context) {
		String signInRule = MyApp.getSP(
				getApplicationContext(), "sign_in_rule_time", "");
		String signOutRule = MyApp.getSP(
				getApplicationContext(), "sign_out_rule_time", "");
		String sign_in_remind_time = MyApp.getSP(getApplicationContext(), "sign_in_remind_time", "");
		String sign_out_remind_time = MyApp.getSP(getApplicationContext(), "sign_out_remind_time", "");
		if (!TextUtils.isEmpty(signInRule) && !TextUtils.isEmpty(signOutRule)) {
			if(!TextUtils.isEmpty(sign_in_remind_time) || !TextUtils.isEmpty(sign_out_remind_time)){
				// 时间服务,定时到签到签退时间提醒消息
				Intent service = new Intent(this, TimeTickService.class);
				startService(service);
				}
		} else {
			CommonUtils.LogPrint("考勤Rule无值");
		}
	}

	private void unbind() {
		if (receiveMsgService != null) {
			unbindService(serviceConnection);
			CommonUtils.LogPrint("serviceConnection--执行unbind()");
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CommonUtils.LogPrint("网络状态变为已连接");
				break;
			case 2:
				CommonUtils.LogPrint("网络状态变为未连接");
				break;
			default:
				break;
			}
		};
	};
}
