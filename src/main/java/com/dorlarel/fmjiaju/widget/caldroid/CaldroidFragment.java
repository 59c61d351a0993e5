/*
 * Builds its whole view in code in onCreateView: a month title with arrows, a row of week names,
 * and a GridView of DateTime cells drawn by DateGridAdapter. month and year come from the
 * arguments or from today. changeMonth and the setters all end in refreshView, which rebuilds
 * dateInMonthsList through CalendarHelper and redraws the grid. Clicks and long clicks map a grid
 * position back to a Date for the CaldroidListener. Setters may be called before the view exists;
 * their dates are stored and shown once onCreateView calls refreshView.
 */
package com.dorlarel.fmjiaju.widget.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Month calendar: a header with the month and the previous / next arrows, the week days, and a
 * 7-column grid of whole weeks (Sunday first). Arguments: "month" (1-12), "year", "enableSwipe"
 * (horizontal fling changes the month), "sixWeeksInCalendar" (always six rows). Selected dates,
 * abnormal ("ques") dates and per-date backgrounds are kept by day and drawn on every refresh.
 */
public class CaldroidFragment extends Fragment {

	/**
	 * Passed to CalendarHelper.getFullWeeks as the first day of the week, matching the week-name
	 * row, which starts on Sunday.
	 */
	public static final int SUNDAY = 1;

	/**
	 * Argument keys read by retrieveInitialArgs.
	 */
	private static final String MONTH = "month";
	private static final String YEAR = "year";
	private static final String ENABLE_SWIPE = "enableSwipe";
	private static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
	private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

	private int month, year;
	private boolean enableSwipe = true;
	private boolean sixWeeksInCalendar = true;
	private CaldroidListener caldroidListener;
	//选中日期
	private ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
	//异常日期
	private ArrayList<DateTime> quesDates = new ArrayList<DateTime>();
	//日期背景
	private HashMap<DateTime, Drawable> backgroundForDateMap = new HashMap<DateTime, Drawable>();
	/**
	 * One entry per grid cell, including the days of neighbouring months that fill out the first
	 * and last weeks. The list is replaced on every refreshView, and the adapter and click
	 * listeners always read the current one.
	 */
	private ArrayList<DateTime> dateInMonthsList = new ArrayList<DateTime>();

	private TextView mTv_month;
	private GridView mGv_date;
	private DateGridAdapter adapter;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	public void setSelectedDate(Date date) {
		DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
		// The duplicate check keeps each day in the list only once.
		if (!selectedDates.contains(dateTime)) {
			selectedDates.add(dateTime);
		}
		refreshView();
	}

	public void clearSelectedDates() {
		selectedDates.clear();
		refreshView();
	}

	public void setQuesDate(Date date) {
		DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
		if (!quesDates.contains(dateTime)) {
			quesDates.add(dateTime);
		}
		refreshView();
	}

	public void setBackgroundDrawableForDate(Drawable drawable, Date date) {
		// A later call for the same day replaces the drawable stored for it.
		backgroundForDateMap.put(CalendarHelper.convertDateToDateTime(date), drawable);
		refreshView();
	}

	public void clearBackgroundDrawableForDate(Date date) {
		backgroundForDateMap.remove(CalendarHelper.convertDateToDateTime(date));
		refreshView();
	}

	/**
	 * Takes the arguments saved in savedInstanceState under key, if any.
	 */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		// Must run before the view is created, because the arguments are read only in
		// onCreateView.
		if (savedInstanceState != null && savedInstanceState.getBundle(key) != null) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	private void retrieveInitialArgs() {
		// Today, in the default time zone, is the fallback when there are no arguments or when
		// month or year is missing.
		DateTime today = DateTime.today(TimeZone.getDefault());
		month = today.getMonth();
		year = today.getYear();
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt(MONTH, month);
			year = args.getInt(YEAR, year);
			// Both flags default to true when their keys are missing, as the fields do.
			enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
			sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments are read on every view creation, so a recreated view starts from the
		// argument month, not the month last browsed.
		retrieveInitialArgs();
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		// 月份标题
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView prev = createTextView(context, "<", 18);
		mTv_month = createTextView(context, "", 17);
		mTv_month.setTypeface(Typeface.DEFAULT_BOLD);
		TextView next = createTextView(context, ">", 18);
		header.addView(prev, new LinearLayout.LayoutParams(dp2px(48), dp2px(44)));
		header.addView(mTv_month, new LinearLayout.LayoutParams(0, dp2px(44), 1));
		header.addView(next, new LinearLayout.LayoutParams(dp2px(48), dp2px(44)));
		root.addView(header);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});

		// 星期
		LinearLayout weekRow = new LinearLayout(context);
		for (String weekName : WEEK_NAMES) {
			TextView week = createTextView(context, weekName, 13);
			week.setTextColor(Color.parseColor("#999999"));
			weekRow.addView(week, new LinearLayout.LayoutParams(0, dp2px(30), 1));
		}
		root.addView(weekRow);

		// 日期（不滚动，全部行展开）
		mGv_date = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The very large AT_MOST bound makes the grid lay out all its rows at full height
				// instead of scrolling, so the fragment's height follows the number of weeks.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		mGv_date.setNumColumns(7);
		adapter = new DateGridAdapter();
		mGv_date.setAdapter(adapter);
		root.addView(mGv_date, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mGv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (caldroidListener != null) {
					// position indexes dateInMonthsList, which has one entry per cell, so a click
					// maps straight to a day, including days of neighbouring months.
					caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateInMonthsList.get(position)), view);
				}
			}
		});
		mGv_date.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (caldroidListener != null) {
					caldroidListener.onLongClickDate(CalendarHelper.convertDateTimeToDate(dateInMonthsList.get(position)), view);
				}
				// Returning true keeps the long click from also firing an item click.
				return true;
			}
		});
		if (enableSwipe) {
			// 左右滑动切换月份
			final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// A fling counts only when it is mainly horizontal and longer than 50 dp. e1
					// can be null when the detector did not see the down event.
					if (e1 != null && e2 != null && Math.abs(velocityX) > Math.abs(velocityY)
							&& Math.abs(e2.getX() - e1.getX()) > dp2px(50)) {
						// A fling to the left (negative velocity) goes to the next month; a fling
						// to the right goes to the previous one.
						changeMonth(velocityX < 0 ? 1 : -1);
						return true;
					}
					return false;
				}
			});
			mGv_date.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Events the detector does not consume go on to the grid, so clicks and long
					// clicks keep working.
					return detector.onTouchEvent(event);
				}
			});
		}
		// First draw of the dates. Setter calls made before this were only stored, because
		// refreshView returns early while mGv_date is null.
		refreshView();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the grid reference makes later setter and month calls only store data until a
		// new view is created.
		mGv_date = null;
	}

	private void changeMonth(int offset) {
		// Example: month 12 + 1 becomes month 1 of the next year, and month 1 − 1 becomes month 12
		// of the previous year. Offsets are only ±1, so one wrap is always enough.
		month += offset;
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		refreshView();
		// The listener hears of the new month only after the grid has been redrawn.
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	private void refreshView() {
		if (mGv_date == null) {
			return;
		}
		mTv_month.setText(year + "年" + month + "月");
		// The cell list is rebuilt from month, year and the sixWeeksInCalendar flag, and the
		// adapter then redraws from the new list.
		dateInMonthsList = CalendarHelper.getFullWeeks(month, year, SUNDAY, sixWeeksInCalendar);
		adapter.notifyDataSetChanged();
	}

	private TextView createTextView(Context context, String text, int sp) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(text);
		return textView;
	}

	private int dp2px(float dp) {
		// The result is truncated to an int. The fragment must be attached, since getResources
		// comes from its host.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private class DateGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dateInMonthsList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateInMonthsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell;
			// Only TextView cells are ever made here, so a recycled view can be reused as it is.
			if (convertView instanceof TextView) {
				cell = (TextView) convertView;
			} else {
				cell = createTextView(parent.getContext(), "", 15);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44)));
			}
			DateTime dateTime = dateInMonthsList.get(position);
			cell.setText(String.valueOf(dateTime.getDay()));
			// 非本月日期灰色，今天红色
			int textColor = dateTime.getMonth() == month ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB");
			if (dateTime.isSameDayAs(DateTime.today(TimeZone.getDefault()))) {
				textColor = Color.parseColor("#F05B5B");
			}
			Drawable background = null;
			// Each day shows only one background, in this order of priority: ques, then selected,
			// then a custom drawable.
			if (quesDates.contains(dateTime)) {
				background = new ColorDrawable(Color.parseColor("#F05B5B"));
				textColor = Color.WHITE;
			} else if (selectedDates.contains(dateTime)) {
				background = new ColorDrawable(Color.parseColor("#3F9AF5"));
				textColor = Color.WHITE;
			} else if (backgroundForDateMap.get(dateTime) != null) {
				background = backgroundForDateMap.get(dateTime);
				if (background.getConstantState() != null) {
					// Making a new drawable from the constant state keeps one drawable from being
					// set on several cells at once. Without a constant state, the stored drawable
					// is used directly.
					background = background.getConstantState().newDrawable();
				}
			}
			// Setting null clears any background left from the cell's previous use.
			cell.setBackgroundDrawable(background);
			cell.setTextColor(textColor);
			return cell;
		}
	}
}
