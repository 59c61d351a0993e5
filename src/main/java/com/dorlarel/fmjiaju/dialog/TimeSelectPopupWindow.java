/*
 * Shows a bottom-anchored pop-up with four wheels for year, month, day and hour, and turns the
 * wheel positions into a date-time string. The wheels are built from static lists filled once per
 * class load. Every wheel change runs onChanged, which records that wheel's index in a shared map,
 * passes the map to the caller's WheelChangedListener, and rebuilds the day wheel when the year or
 * month moves. getTime later turns the map's indices back into text, or falls back to the clock
 * when no wheel has moved since isChanged was last cleared.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.wheel.adapters.ArrayWheelAdapter;
import com.dorlarel.fmjiaju.wheel.listener.OnWheelChangedListener;
import com.dorlarel.fmjiaju.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSelectPopupWindow extends PopupWindow implements
		OnWheelChangedListener {
	private BaseActivity activity;

	private TextView mTv_confirm;

	private WheelView mViewYear;
	private WheelView mViewMonth;
	private WheelView mViewDay;
	private WheelView mViewHour;
	// 当前年月日
	private int yearCurrent;
	private int monthCurrent;
	private int dayCurrent;
	private int hourCurrent;

	private int minuteCurrent;
	private View view;
	private WheelChangedListener listener;
	/**
	 * Holds the current index of each wheel under the keys "year", "month", "day" and "hour".
	 * initWheel fills all four before any change event, and onChanged relies on that when it
	 * unboxes map.get("month") or map.get("year").
	 */
	private HashMap<String, Integer> map;

	/**
	 * Public, static and shared by every instance; the static block below alters listHour in
	 * place, so any other reader sees the suffixed entries.
	 */
	public static List<String> listYear = LockDateUtils.getAfterYear();
	public static List<String> listMonth = LockDateUtils.getBirthMonth();
	public static List<String> listDay = LockDateUtils.getBirthDay();
	public static List<String> listHour = LockDateUtils.getHour();
	private static List<List<String>> dateList = new ArrayList<List<String>>();

	static {

		// 小时更改显示时间格式
		for (int i = 0; i < listHour.size(); i++) {
			// Each hour entry gets ":00" appended once when the class loads, so an entry "X"
			// becomes "X:00"; getdefaultDates and getTime match and return this suffixed form.
			String time = listHour.get(i);
			time += ":00";
			listHour.set(i, time);
		}
		// Order matters: initWheel reads index 0 as year, 1 as month, 2 as day and 3 as hour.
		dateList.add(listYear);
		dateList.add(listMonth);
		dateList.add(listDay);
		dateList.add(listHour);
	}

	/**
	 * Set by any wheel change and cleared only through setChanged; getTime uses it to choose
	 * between the map and the current clock.
	 */
	private boolean isChanged = false;
	private static List<String> dayOfMonthFull;
	static{
		// Fixed day list used only to map day text to an index in getdefaultDates and back to text
		// in getTime, independent of whichever day adapter is currently on the wheel.
		dayOfMonthFull = Arrays.asList(LockDateUtils.getCountDayOfMonth("1", "01"));
	}

	public TimeSelectPopupWindow(BaseActivity activity, WheelChangedListener listener) {
		this.activity = activity;
		this.listener = listener;
		initView();
	}

	private void initView() {
		// 获取布局加载器
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 设置弹出窗体的宽
		setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 点back键和其他地方使其消失
		setBackgroundDrawable(dw);
		view = inflater.inflate(R.layout.view_time_wheel, null);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_time_wheel);

		// initWheel needs the view already inflated, because it looks the wheels up on it.
		initWheel();

		this.setContentView(view);

		mTv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm only closes the window; callers get the selection from the listener
				// events and from getTime.
				dismiss();
			}
		});

	}

	// 显示弹出窗，由位置


	public void showPopupWindow(View v) {
		// Acts as a toggle, so a second call while showing closes the window; the background dim
		// set here is undone in dismiss.
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			// 在底部居中显示popupwindow
			this.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}



	@Override
	public void dismiss() {
		// Restoring full opacity here rather than in callers means every close that goes through
		// dismiss() undoes the 0.7 dim from showPopupWindow.
		CommonUtils.backgroundAlpha(activity, 1.0f);
		super.dismiss();
	}

	/*
	 * 监听滚动
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		isChanged = true;

		// The map entry is refreshed before the listener is called, so the listener sees the new
		// index; the first listener argument is 1 to 4 for year, month, day or hour.
		if (wheel == mViewYear) {
			initCurrentYear();
			listener.WindowonChanged(1, oldValue, newValue, map);
			if (oldValue != newValue) {
				// Only an actual move rebuilds the day wheel, using the new year text with the
				// stored month text; setListDayOfMonth then re-reads the day index into the map.
				setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(newValue), listMonth.get(map.get("month"))));
			}
		} else if (wheel == mViewMonth) {
			initCurrentMonth();
			listener.WindowonChanged(2, oldValue, newValue, map);
			if (oldValue != newValue) {
				setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(map.get("year")), listMonth.get(newValue)));
			}
		} else if (wheel == mViewDay) {
			initCurrentDay();
			listener.WindowonChanged(3, oldValue, newValue, map);
		} else if (wheel == mViewHour) {
			initCurrentHour();
			listener.WindowonChanged(4, oldValue, newValue, map);
		}
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	/*
	 * 获取 时间字符串
	 * 
	 * @param itemCount 选择的时间维度。
	 * 
	 * @return 当前滚轮选择的时间日期字符串
	 */
	public String getCurrentItem(int itemCount) {
		// Joins raw wheel indices, not the shown text; for example, year index 2, month index 0
		// and itemCount 2 give "2-0". Any itemCount outside 1 to 4 returns "0".
		String rtn = "0";
		switch (itemCount) {
		case 1:
			rtn = String.valueOf(mViewYear.getCurrentItem());
			break;
		case 2:
			rtn = String.valueOf(mViewYear.getCurrentItem() + "-" + mViewMonth.getCurrentItem());
			break;
		case 3:
			rtn = String.valueOf(mViewYear.getCurrentItem() + "-" + mViewMonth.getCurrentItem() + "-"
					+ mViewDay.getCurrentItem());
			break;
		case 4:
			rtn = String.valueOf(mViewYear.getCurrentItem() + "-" + mViewMonth.getCurrentItem() + "-"
					+ mViewDay.getCurrentItem() + " " + mViewHour.getCurrentItem());
			break;
		default:
			break;
		}
		return rtn;
	}

	/*
	 * 修改显示年份的 下标
	 */
	private void initCurrentYear() {
		yearCurrent = mViewYear.getCurrentItem();
		map.put("year", yearCurrent);
	}

	/*
	 * 修改显示月份的 下标
	 */
	private void initCurrentMonth() {
		monthCurrent = mViewMonth.getCurrentItem();
		map.put("month", monthCurrent);
	}

	/*
	 * 修改显示日期的 下标
	 */
	private void initCurrentDay() {
		dayCurrent = mViewDay.getCurrentItem();
		map.put("day", dayCurrent);
	}

	/*
	 * 修改显示小时的 下标
	 */
	private void initCurrentHour() {
		hourCurrent = mViewHour.getCurrentItem();
		map.put("hour", hourCurrent);
	}

	private void initWheel() {
		mViewYear = (WheelView) view.findViewById(R.id.id_year_wheel);
		mViewMonth = (WheelView) view.findViewById(R.id.id_month_wheel);
		mViewDay = (WheelView) view.findViewById(R.id.id_day_wheel);
		mViewHour = (WheelView) view.findViewById(R.id.id_hour_wheel);
		mViewYear.addChangingListener(this);
		mViewMonth.addChangingListener(this);
		mViewDay.addChangingListener(this);
		mViewHour.addChangingListener(this);

		mViewYear.setVisibleItems(7);
		mViewMonth.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		mViewHour.setVisibleItems(7);

		mViewYear.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewMonth.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewDay.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewHour.setBackgroundColor(UIUtils.getColor(R.color.white));

		// 初始化map
		map = new HashMap<String, Integer>();

		mViewYear.setVisibility(View.VISIBLE);
		mViewMonth.setVisibility(View.VISIBLE);
		mViewDay.setVisibility(View.VISIBLE);
		mViewHour.setVisibility(View.VISIBLE);

		// The day wheel starts with the full listDay and is replaced through setListDayOfMonth on
		// the first year or month move.
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(activity, dateList.get(0).toArray(new String[] {})));
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(activity, dateList.get(1).toArray(new String[] {})));
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(activity, dateList.get(2).toArray(new String[] {})));
		mViewHour.setViewAdapter(new ArrayWheelAdapter<String>(activity, dateList.get(3).toArray(new String[] {})));

		mViewYear.setCurrentItem(0);
		mViewMonth.setCurrentItem(0);
		mViewDay.setCurrentItem(0);
		mViewHour.setCurrentItem(0);

		// Seeds all four map keys with index 0 to match the wheels just reset above.
		initCurrentYear();
		initCurrentMonth();
		initCurrentDay();
		initCurrentHour();
	}

	public interface WheelChangedListener {
		/**
		 * Implementations receive the wheel code, the old and new wheel index, and the live map,
		 * which keeps changing after the call.
		 */
		public void WindowonChanged(int oldPosition, int oldValue, int newValue, Map<String, Integer> map);
	}

	public void setListDayOfMonth(String[] arrayDays) {
		// Re-reads the day wheel's index after the adapter swap so the "day" map entry matches
		// what the wheel now reports.
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(activity, arrayDays));
		// 重新加载
		initCurrentDay();		
	}

	/**设置传入日期  默认选中日期*/
	public void setDefaultDates(int[] indexs) {
		// Applies only when the array has at least five entries, as getdefaultDates returns; the
		// first four set the wheels, and the map is then refreshed from them.
		if(indexs.length>=5){
			mViewYear.setCurrentItem(indexs[0]);
			mViewMonth.setCurrentItem(indexs[1]);
			mViewDay.setCurrentItem(indexs[2]);
			mViewHour.setCurrentItem(indexs[3]);
			// 重新加载
			initCurrentYear();
			initCurrentMonth();
			initCurrentDay();
			initCurrentHour();
		}
	}

	/**根据传入日期 返回默认选中日期 所在listData下表*/
	public int[] getdefaultDates(String dates) {
		// Expects at least 16 characters. The first 10 are split on "-" into year, month and day
		// text, and everything from index 11 on is the hour text, which must equal a suffixed
		// listHour entry. Any part that is not found gives -1 through indexOf, and shorter input
		// returns all zeros.
		int[] indexs = new int[5];
		if(dates.length()>=16){
			String date = dates.substring(0,10);
			String time = dates.substring(11);
			CommonUtils.LogPrint("date=="+date+";time=="+time);
			if(date.contains("-")){
				String[] datesArray = date.split("-");
				if(datesArray.length==3){
					indexs[0] = listYear.indexOf(datesArray[0]);
					indexs[1] = listMonth.indexOf(datesArray[1]);
					indexs[2] = TimeSelectPopupWindow.dayOfMonthFull.indexOf(datesArray[2]);
				}
			}
			indexs[3] = listHour.indexOf(time);
		}
		return indexs;
	}

	/**
     *
	 * 返回所选时间的完整字符串
	 *
	 * @return 时间字符串
	 */
	public String getTime(Map<String, Integer> map) {
		String year,month,day,hour,minute;
		// After a change, the text is read back from the lists at the stored indices, with the day
		// taken from dayOfMonthFull.
		if (isChanged) {
			if (null == map) {
				return "";
			}
			year = listYear.get(map.get("year"));
			month = listMonth.get(map.get("month"));
			day = TimeSelectPopupWindow.dayOfMonthFull.get(map.get("day"));
			hour = listHour.get(map.get("hour"));
		} else {
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR) + "";
			month = (cal.get(Calendar.MONTH) + 1) + "";
			day = cal.get(Calendar.DATE) + "";
			hour = cal.get(Calendar.HOUR_OF_DAY) + "";
			minute = cal.get(Calendar.MINUTE) + "";
			// Before 23 o'clock the hour rounds up to the next whole hour: at 8 it becomes "09:00"
			// and at 14 it becomes "15:00"; at 23 it stays "23" with no suffix.
			if(cal.get(Calendar.HOUR_OF_DAY)<23){
				hour = (cal.get(Calendar.HOUR_OF_DAY) < 9 ? "0" : "") + (cal.get(Calendar.HOUR_OF_DAY) + 1) + ":00";
			}

			CommonUtils.LogPrint("year = "+year+";month=="+month+";day=="+day+";hour=="+hour+";minute=="+minute);
			// 一位数前面补零
			if (month.length() == 1) {
				month = "0" + month;
			}
			if (day.length() == 1) {
				day = "0" + day;
			}
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			if (minute.length() == 1) {
				minute = "0" + minute;
			}
		}

		// The result holds the year, month, day and hour text; minutes are not included.
		return year+"-"+month+"-"+day+" "+hour;
	}
}
