/*
 * Main attendance screen: it shows today's date in large digits with the weekday and lunar date,
 * the current location, and sign-in/sign-out controls driven by SignUtils. initView binds the
 * header and views, and initData fills the date from one Calendar snapshot and starts a spinning
 * icon. initData then has SignUtils fetch the location, set up click handling for today, load the
 * rules and load today's record. Tapping the position row opens the map page, and tapping the icon
 * area restarts the spin and fetches the location again. A RESULT_OK with request code 0 or 1
 * resets the matching status text, and onDestroy stops SignUtils' location client.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.SignMenuPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockLunarUtils;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.lockutil.SignUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 考勤签到主页面
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SignMobileActivity extends BaseActivity implements View.OnClickListener {
	protected SignMenuPopupWindow mPopupWindow;
	private SignMobileActivity mContext;
	private HeadHelper headHelper;
	private TextView mTv_year;
	private TextView mTv_month;
	private TextView mTv_day;
	private TextView mTv_week;
	private TextView mTv_lunar;
	private Calendar cal;
	private LinearLayout mLl_position_area;
	private TextView mTv_position;
	private ImageView mIv_position;
	private LinearLayout mLl_img_area;
	private Typeface typeface;
	private String month;
	private Animation operatingAnim;
	private SignUtils signUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_sign);
		mContext = this;
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("考勤打卡");
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setImageResource(R.drawable.edit);
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every tap and anchored to the right header icon.
				mPopupWindow = new SignMenuPopupWindow(mContext);
				mPopupWindow.showPopupWindow(headHelper.mIv_head_right);
			}
		});
		mTv_year = (TextView) findViewById(R.id.tv_year_mobile_sign);
		mTv_month = (TextView) findViewById(R.id.tv_month_mobile_sign);
		mTv_day = (TextView) findViewById(R.id.tv_day_mobile_sign);
		mTv_week = (TextView) findViewById(R.id.tv_week_mobile_sign);
		mTv_lunar = (TextView) findViewById(R.id.tv_lunar_mobile_sign);
		mLl_position_area = (LinearLayout) findViewById(R.id.ll_position_area_mobile_sign);
		mLl_img_area = (LinearLayout) findViewById(R.id.ll_img_area_mobile_sign);
		mTv_position = (TextView) findViewById(R.id.tv_position_mobile_sign);
		mIv_position = (ImageView) findViewById(R.id.iv_position_mobile_sign);
	}

	private void initData() {
		typeface = CommonUtils.getTypeface(mContext);
		cal = Calendar.getInstance();
		mTv_year.setTypeface(typeface);
		mTv_month.setTypeface(typeface);
		mTv_day.setTypeface(typeface);
		LockLunarUtils lockLunarUtils = new LockLunarUtils(cal);
		// Calendar.MONTH is 0-based, so March gives 2 + 1 = 3, which is padded to "03". The day
		// number is not padded.
		int mon = cal.get(Calendar.MONTH) + 1;
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		mTv_year.setText("" + cal.get(Calendar.YEAR));
		mTv_month.setText(month);
		mTv_day.setText("" + cal.get(Calendar.DATE));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that raw value goes to
		// LockDateUtils.getChinese.
		mTv_week.setText(LockDateUtils.getChinese(cal.get(Calendar.DAY_OF_WEEK)));
		mTv_lunar.setText("农历" + lockLunarUtils.getSimpleLunar());
		mLl_position_area.setOnClickListener(this);
		mLl_img_area.setOnClickListener(this);
		// The linear interpolator keeps the rotation at a constant speed. The spinning icon is
		// handed to SignUtils together with the position text view.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_img);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mIv_position.startAnimation(operatingAnim);

		// 初始化签到，包括1.设置定位信息 2.获取签到规则和签到打卡状态
		signUtils = new SignUtils(mContext);
		// 获取地理位置信息
		signUtils.getMapLocation(mTv_position, mIv_position);
		// Click handling is set up for the current moment, and the rules and today's record are
		// then requested with today as both the start and end date.
		signUtils.initSignClickEvent(new Date());
		signUtils.getSignRule();
		// 当天考勤信息
		signUtils.getSignInfo(LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_position_area_mobile_sign:
			mContext.openActivity(SignMapLocationActivity.class);
			break;
		case R.id.ll_img_area_mobile_sign:
			// 定位刷新
			mTv_position.setText("定位中...");
			mIv_position.startAnimation(operatingAnim);
			signUtils.getMapLocation(mTv_position, mIv_position);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Request codes other than 0 and 1, like any other result code,
		// are ignored.
		if (resultCode == RESULT_OK) {
			CommonUtils.LogPrint("" + requestCode);
			switch (requestCode) {
			case 0:// 签到
				TextViewUtils.nullBgTextView(signUtils.mTv_status_signin, "未处理");
				break;
			case 1:// 签退
				TextViewUtils.nullBgTextView(signUtils.mTv_status_signout, "未处理");
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 停止定位
		if (signUtils.mLocClient != null) {
			signUtils.mLocClient.stop();
		}
		super.onDestroy();
	}

}
