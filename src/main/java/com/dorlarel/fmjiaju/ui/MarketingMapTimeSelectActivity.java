/*
 * Full-screen date picker that starts on today and returns the chosen day to its caller.
 * onDateChanged keeps the picked date in the now_* fields. The button writes it to the launching
 * intent as "nowtime" with result code 2 and closes the screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

import java.util.Calendar;

public class MarketingMapTimeSelectActivity extends BaseActivity{
	private Button button;
	private DatePicker date_choose;
	private final int TIME_CHOOSE=2;
	/**当前日期*/
	private int now_year,now_month,now_day;
	private Calendar c;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before content is set, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_map_time_select);
		
		initView();
		
	}
	private void initView() {
		button = (Button) findViewById(R.id.date_select_confirm);
		date_choose = (DatePicker) findViewById(R.id.date_choose);
		initTime();
		
		date_choose.init(now_year, now_month, now_day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				now_year = year;
				// monthOfYear is zero-based, like the Calendar value it replaces.
				now_month = monthOfYear;
				now_day = dayOfMonth;
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// Adds 1 to turn the zero-based month into a calendar month; month and day are not
				// padded, so the caller pads them.
				intent.putExtra("nowtime", now_year+"-"+(now_month+1)+"-"+now_day);
				setResult(2, intent);
				finish();
			}
		});
	}
	
	private void initTime()
	{
		c = Calendar.getInstance();
		now_year = c.get(Calendar.YEAR);
		now_month = c.get(Calendar.MONTH);
		now_day = c.get(Calendar.DAY_OF_MONTH);
	}
}
