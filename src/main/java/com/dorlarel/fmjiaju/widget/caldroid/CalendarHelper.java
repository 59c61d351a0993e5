/*
 * Builds month grids as date4j DateTime lists and converts between java.util.Date and DateTime at
 * day precision in the default time zone. Grid entries carry no time, so no zone enters
 * getFullWeeks.
 */
package com.dorlarel.fmjiaju.widget.caldroid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Date helpers for the calendar: whole-week month grids and Date <-> DateTime (local time zone,
 * day precision).
 */
public class CalendarHelper {

	/**
	 * The days of the month padded with the days of the previous and next months to whole weeks
	 * that start on startDayOfWeek (1 Sunday ... 7 Saturday); with sixWeeks the grid always has
	 * six weeks (42 days).
	 *
	 * @param month 1-12
	 */
	public static ArrayList<DateTime> getFullWeeks(int month, int year, int startDayOfWeek, boolean sixWeeks) {
		ArrayList<DateTime> datetimeList = new ArrayList<DateTime>();
		DateTime firstDateOfMonth = DateTime.forDateOnly(year, month, 1);
		// 上个月补齐的天数
		int before = (firstDateOfMonth.getWeekDay() - startDayOfWeek + 7) % 7;
		// Counts down so that earlier days come first. For example, a first day on a Wednesday (4)
		// with weeks starting on Monday (2) gives (4 - 2 + 7) % 7 = 2 days of the previous month.
		for (int i = before; i > 0; i--) {
			datetimeList.add(firstDateOfMonth.minusDays(i));
		}
		int days = firstDateOfMonth.getNumDaysInMonth();
		for (int i = 0; i < days; i++) {
			datetimeList.add(firstDateOfMonth.plusDays(i));
		}
		// 下个月补齐到整周
		DateTime next = firstDateOfMonth.plusDays(days);
		// For example, 2 leading days plus 30 days make 32, which is padded to 35; with sixWeeks
		// it goes on to 42.
		while (datetimeList.size() % 7 != 0 || (sixWeeks && datetimeList.size() < 42)) {
			datetimeList.add(next);
			next = next.plusDays(1);
		}
		return datetimeList;
	}

	public static Date convertDateTimeToDate(DateTime dateTime) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the Date is local midnight; Calendar months are
		// 0-based, hence the minus one.
		calendar.clear();
		calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
		return calendar.getTime();
	}

	public static DateTime convertDateToDateTime(Date date) {
		DateTime dateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
		return DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
	}
}
