/*
 * Lets the user choose a start and end date and hands them back to the screen that opened it.
 * Tapping either date field starts MarketingMapTimeSelectActivity for a result. onActivityResult
 * rejects any picked day later than the day stored in c, zero-pads the day and shows it. Confirm
 * checks the order with sendIsRight, fills any empty end, and puts "starttime" and "endtime" on
 * the launching intent with result code 1. Dates move between the methods as "year-month-day"
 * strings split on '-'.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MarketingMapSelectActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout re_bottom;
	private Button select_cancle,select_confirm;
	private TextView start_time,end_time;
	/**
	 * The launching intent is reused to carry the result, so any extras the caller set, such as
	 * "sDate" and "eDate", go back with it.
	 */
	private Intent intent;
	/**
	 * Result code sent to the caller on confirm; the other two are request codes that tell
	 * onActivityResult which field to fill.
	 */
	private final int SELECT_TIEME_CODE=1;
	private final int TIME_FOR_START=2;
	private final int TIME_FOR_END=3;
	
	/**
	 * Snapshot of "now", taken in initNowTime and refreshed by cancel; isRight and the fallback
	 * date in onActivityResult both compare against it.
	 */
	private Calendar c;
	private int now_year,now_month,now_day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketingmapselect);
		
		intent = getIntent();
		
		initView();
		
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}
	
	private void initView()
	{
		re_bottom = (RelativeLayout) findViewById(R.id.re_bottom);
		select_cancle = (Button) findViewById(R.id.select_cancle);
		select_confirm = (Button) findViewById(R.id.select_confirm);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		// c must be set before any picker result arrives, because isRight reads it.
		initNowTime();
		re_bottom.setOnClickListener(this);
		select_cancle.setOnClickListener(this);
		select_confirm.setOnClickListener(this);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		
		// Prefills only when both extras are non-empty; one date alone leaves both fields blank.
		if (!TextUtils.isEmpty(intent.getStringExtra("sDate"))
				&& !TextUtils.isEmpty(intent.getStringExtra("eDate"))) {
			start_time.setText(intent.getStringExtra("sDate"));
			end_time.setText(intent.getStringExtra("eDate"));
		}
	}
	private void initNowTime()
	{
		c = Calendar.getInstance();
		now_year = c.get(Calendar.YEAR);
		now_month = c.get(Calendar.MONTH)+1;
		now_day = c.get(Calendar.DAY_OF_MONTH);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the surrounding area closes the screen without setting a result.
		case R.id.re_bottom:
			finish();
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
			break;
		case R.id.start_time:
			startActivityForResult(new Intent(this, MarketingMapTimeSelectActivity.class), TIME_FOR_START);
			break;
		case R.id.end_time:
			startActivityForResult(new Intent(this, MarketingMapTimeSelectActivity.class), TIME_FOR_END);
			break;
		case R.id.select_cancle:
			// Clears both fields and refreshes c so that later checks use the current day.
			initNowTime();
			start_time.setText("");
			end_time.setText("");
			break;
		case R.id.select_confirm:
			if (sendIsRight()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String start = start_time.getText().toString();
				String end = end_time.getText().toString();
				// Fill rules: both empty gives today to today; only start empty copies end into
				// start; only end empty uses today as end.
				if (TextUtils.isEmpty(start)) {
					start  = TextUtils.isEmpty(end) ? sdf.format(new Date(System.currentTimeMillis())) : end;
				}
				if (TextUtils.isEmpty(end)) {
					end  = sdf.format(new Date(System.currentTimeMillis()));
				}
				intent.putExtra("starttime", start);
				intent.putExtra("endtime", end);
				setResult(SELECT_TIEME_CODE, intent);
				finish();
			}
			else {
				Toast.makeText(this, "日期输入不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

     /**
      * 判断选择时间是否正确
      */
	private boolean sendIsRight()
	{
		boolean bool = true;
		String sTime = start_time.getText().toString();
		String eTime = end_time.getText().toString();
		
		// Empty or identical strings count as valid, so a half-filled range always passes and is
		// completed by the fill rules in onClick.
		if (TextUtils.isEmpty(sTime)|TextUtils.isEmpty(eTime)|sTime.equals(eTime)) {
			return bool;
		}
		
		
		// Compares year, then month, then day; valid only if start is strictly earlier. For
		// example, same year with start month 10 and end month 9 returns false.
		int sTimeTemp [] = convertTime(sTime);
		int eTimeTemp [] = convertTime(eTime);
		
		if (sTimeTemp[0] < eTimeTemp[0]) {
			return bool;
		}else if(sTimeTemp[0] == eTimeTemp[0])
		{
			if (sTimeTemp[1] < eTimeTemp[1]) {
				return bool;
			}else if(sTimeTemp[1] == eTimeTemp[1])
			{
				if (sTimeTemp[2] < eTimeTemp[2]) {
					return bool;
				}
			}
		}
		
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker is left with back, so the field keeps its old text.
		if (data!=null) {
			if (requestCode == TIME_FOR_START) {
				// A day later than c's is replaced by c's own day rather than rejected.
				if (isRight(data.getStringExtra("nowtime"))) {
					start_time.setText(famatDate(data.getStringExtra("nowtime")));
				}else{
					start_time.setText(famatDate((c.get(Calendar.YEAR) + "-"
							+ (c.get(Calendar.MONTH) + 1) + "-" + c
							.get(Calendar.DAY_OF_MONTH))));
				}
				
			} else if (requestCode == TIME_FOR_END) {
				if (isRight(data.getStringExtra("nowtime"))) {
					end_time.setText(famatDate(data.getStringExtra("nowtime")));
				}else{
					end_time.setText(famatDate((c.get(Calendar.YEAR) + "-"
							+ (c.get(Calendar.MONTH) + 1) + "-" + c
							.get(Calendar.DAY_OF_MONTH))));
				}
			}
		}
	}
	/**
	 * 判断选择时间是否正确
	 */
	public boolean isRight(String time)
	{
		boolean bool = true;
		
		int temp [] = convertTime(time);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		if (temp[0] < year) {
			return bool;
		}else if(temp[0] == year)
		{
			if (temp[1] < month) {
				return bool;
			}else if(temp[1] == month)
			{
				if (temp[2] <= day) {
					return bool;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 将日期转为[year,month,day]的格式
	 */
	private int[] convertTime(String time)
	{
		String split [] = time.split("-");
		int temp []= new int [3];
		for (int j = 0; j < temp.length; j++) {
			temp[j] = Integer.parseInt(split[j]);
		}
		
		return temp;
	}
	
	/**
	 * Zero-pads month and day to two digits, so "Y-3-7" becomes "Y-03-07"; the year is left as
	 * given, and fewer than three parts throws.
	 */
	private String famatDate(String date)
	{
		String s[] = date.split("-");
		if (s[1].length() == 1) {
			s[1] = "0"+s[1];
		}
		if (s[2].length() == 1) {
			s[2] = "0"+s[2];
		}
		return s[0]+"-"+s[1]+"-"+s[2];
	}
}
