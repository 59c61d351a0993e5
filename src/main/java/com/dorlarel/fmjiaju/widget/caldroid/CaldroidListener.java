package com.dorlarel.fmjiaju.widget.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Callbacks of CaldroidFragment; only onSelectDate must be written.
 */
public abstract class CaldroidListener {

	//点击日期
	public abstract void onSelectDate(Date date, View view);

	//长按日期
	public void onLongClickDate(Date date, View view) {
	}

	//切换月份，month 1-12
	public void onChangeMonth(int month, int year) {
	}

	//日历视图创建完成
	public void onCaldroidViewCreated() {
	}
}
