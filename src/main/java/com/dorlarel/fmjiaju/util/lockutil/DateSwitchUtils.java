/*
 * Drives a row of date-range tabs plus an optional custom start and end date picker inside a given
 * view, and records the choice in shared preferences. The constructors store their arguments,
 * build the year, month and day lists, then bind the views. The tab listener writes selectDateFlag
 * (1 to 5), forwards the same number to an optional ClickType, and notifies the DataGetListener.
 * The start and end areas open wheel popups whose WechatListener writes the chosen date into the
 * matching text view. Confirm validates the two texts and saves them as Date_startTime and
 * Date_endTime.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DateSwitchUtils {
	private RadioGroup mRadio_group_date;
	private RadioButton mRb_first,mRb_second,mRb_third,mRb_fourth,mRb_fifth;
	private BaseActivity mContext;
	private BaseFragment mFragment;
	private LinearLayout llDatesArea,mStart_time_area,mEnd_time_area;
	private TextView tvStartTime,tvEndTime,tvConfirm;

	private WheelSelectPopupWindow startDatePopupWindow;
	private WheelSelectPopupWindow endtDatePopupWindow;
	private List<String> listYear;
	private List<String> listMonth;
	private List<String> listDay;
	private List<List<String>> dateList;
	private List<String> dayOfMonthFull;
	private int pageId;
	private View view;
	private DataGetListener listener;
	private ClickType mClickType;

	/**
	 * With a null view, the views are looked up in the activity's whole window.
	 */
	public DateSwitchUtils(BaseActivity mContext,BaseFragment mFragment,View view,int pageId,DataGetListener listener) {
		this.mContext = mContext;
		this.mFragment = mFragment;
		if(view == null){
			this.view = mContext.getWindow().getDecorView();
		}else{
			this.view = view;
		}
		this.pageId = pageId;
		this.listener = listener;
		initData();
		initView();
	}
	public DateSwitchUtils(BaseActivity mContext, BaseFragment mFragment, View view, String type,ClickType listener) {
		this.mContext = mContext;
		this.mFragment = mFragment;
		// type must be a decimal integer string; Integer.valueOf throws NumberFormatException
		// otherwise. No DataGetListener is set on this path.
		this.pageId = Integer.valueOf(type);
		if(view == null){
			this.view = mContext.getWindow().getDecorView();
		}else{
			this.view = view;
		}
		this.mClickType = listener;
		// initData runs before initView because the click handlers bound there read the year,
		// month and day lists it builds.
		initData();
		initView();
	}
	private void initList() {
		// The three wheel columns are rebuilt on each popup opening, always in the order year,
		// month, day.
		dateList.clear();
		dateList.add(listYear);
		dateList.add(listMonth);
		dateList.add(listDay);
	}

	private void initData() {
		dateList = new ArrayList<>();
		listYear = LockDateUtils.getAfterYear();
		listMonth = LockDateUtils.getBirthMonth();
		listDay = LockDateUtils.getBirthDay();
		// The day labels used for display and lookup come from this fixed list built for year "1",
		// month "01", not from the month actually shown on the wheel.
		dayOfMonthFull = Arrays.asList(LockDateUtils.getCountDayOfMonth("1", "01"));
	}
	private void initView() {
		mRadio_group_date = (RadioGroup)view.findViewById(R.id.radio_group_datetabs);
		mRb_first = (RadioButton)view.findViewById(R.id.rb_first_datetabs);
		mRb_second = (RadioButton)view.findViewById(R.id.rb_second_datetabs);
		mRb_third = (RadioButton)view.findViewById(R.id.rb_third_datetabs);
		mRb_fourth = (RadioButton)view.findViewById(R.id.rb_fourth_datetabs);
		mRb_fifth = (RadioButton)view.findViewById(R.id.rb_fifth_datetabs);
		llDatesArea = (LinearLayout)view.findViewById(R.id.ll_dates_area_datetabs);
		tvStartTime = (TextView)view.findViewById(R.id.tv_start_datetabs);
		tvEndTime = (TextView)view.findViewById(R.id.tv_end_datetabs);
		tvConfirm = (TextView)view.findViewById(R.id.tv_confirm_datetabs);
		mStart_time_area = (LinearLayout)view.findViewById(R.id.ll_start_time_datetabs);
		mEnd_time_area = (LinearLayout)view.findViewById(R.id.ll_end_time_datetabs);

		// The first tab is checked before the change listener is attached, so no callback fires
		// for it. The defaults below are therefore written directly: flag "1" and empty start and
		// end times.
		mRadio_group_date.check(R.id.rb_first_datetabs);
		// pageId 0 gives four tabs with the fifth hidden and the fourth given the right-edge
		// background. pageId 1 gives five labelled tabs. Any other value keeps the layout's
		// labels.
		if(pageId == 0){
			mRb_fifth.setVisibility(View.GONE);
			mRb_first.setText("日");
			mRb_second.setText("周");
			mRb_third.setText("月");
			mRb_fourth.setText("年");
			mRb_fourth.setBackgroundResource(R.drawable.hero_tab_selector_right);
		}else if(pageId == 1){
			mRb_first.setText("本周");
			mRb_second.setText("本月");
			mRb_third.setText("本季度");
			mRb_fourth.setText("半年");
			mRb_fifth.setText("一年");
		}
		drawView(0);
		MyApp.setSP(mContext,"selectDateFlag","1");
		MyApp.setSP(mContext,"Date_startTime","");
		MyApp.setSP(mContext,"Date_endTime","");
		//添加监听
		mRadio_group_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab index p is highlighted, reported to ClickType as p+1 and saved as flag
				// p+1. For example, the third tab gives drawView(2), onSearch(3) and flag "3".
				switch (checkedId) {
					case R.id.rb_first_datetabs:
						drawView(0);
						setdate(1);
						MyApp.setSP(mContext,"selectDateFlag","1");
						break;
					case R.id.rb_second_datetabs:
						drawView(1);
						setdate(2);
						MyApp.setSP(mContext,"selectDateFlag","2");
						break;
					case R.id.rb_third_datetabs:
						drawView(2);
						setdate(3);
						MyApp.setSP(mContext,"selectDateFlag","3");
						break;
					case R.id.rb_fourth_datetabs:
						drawView(3);
						setdate(4);
						MyApp.setSP(mContext,"selectDateFlag","4");
						break;
					case R.id.rb_fifth_datetabs:
						drawView(4);
						setdate(5);
						MyApp.setSP(mContext,"selectDateFlag","5");
						// The custom-date area is shown only when no ClickType was supplied.
						if(mClickType == null){
							//自定义时间放置在此布局内
							llDatesArea.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
				if(listener != null){
					listener.onClick(null,null);
				}
			}
		});
		mStart_time_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initList();
				// A new start popup is created on every click; the end popup below is created once
				// and then reused.
				startDatePopupWindow = new WheelSelectPopupWindow(mContext, dateList, new WechatListener(true));
				startDatePopupWindow.showPopupWindow(view.findViewById(pageId));
				startDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Closing the popup without a choice fills the start text with the first
						// year, first month and first day entries, so it always contains "-"
						// afterwards.
						if (!tvStartTime.getText().toString().trim().contains("-") && listYear.size() > 0 && listMonth.size() > 0 && dayOfMonthFull.size() >0) {
							tvStartTime.setText(listYear.get(0) + "-" + listMonth.get(0) + "-" +dayOfMonthFull.get(0));
						}
					}
				});
				// If no date has been chosen yet, the wheels are pre-positioned from today's date
				// formatted by LockDateUtils.df.
				String defaultStartTime = tvStartTime.getText().toString().trim();
				if (!defaultStartTime.contains("-")) {
					defaultStartTime =  LockDateUtils.df.format(Calendar.getInstance().getTimeInMillis());
				}
				startDatePopupWindow.setDefaultDates(getdefaultDates(defaultStartTime));

			}
		});
		mEnd_time_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initList();
				if(endtDatePopupWindow == null) {
					endtDatePopupWindow = new WheelSelectPopupWindow(mContext, dateList, new WechatListener(false));
				} 
				endtDatePopupWindow.showPopupWindow(view.findViewById(pageId));
				endtDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (!tvEndTime.getText().toString().trim().contains("-") && listYear.size() > 0 && listMonth.size() > 0 && dayOfMonthFull.size() > 0) {
							tvEndTime.setText(listYear.get(0) + "-" + listMonth.get(0) + "-" + dayOfMonthFull.get(0));
						}
					}
				});
				String defaultEndTime = tvEndTime.getText().toString().trim();
				if (!defaultEndTime.contains("-")) {
					defaultEndTime =  LockDateUtils.df.format(Calendar.getInstance().getTimeInMillis());
				}
				endtDatePopupWindow.setDefaultDates(getdefaultDates(defaultEndTime));
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String startTime = tvStartTime.getText().toString().trim();
				String endTime = tvEndTime.getText().toString().trim();
				//判断时间提示语句
				if (mContext != null) {
					if (!startTime.contains("-")) {
						mContext.centerToast("请选择起始时间");
					} else if (!endTime.contains("-")) {
						mContext.centerToast("请选择结束时间");
					} else if (Date.valueOf(startTime).after(Date.valueOf(endTime))) {
						mContext.centerToast("起始日期不能晚于结束日期");
					} else {
						MyApp.setSP(mContext, "Date_startTime", startTime);
						MyApp.setSP(mContext, "Date_endTime", endTime);
						listener.onClick(null, null);
					}
				}
			}
		});

	}
	/**
	 * Turns a year-month-day string into wheel positions. A string without exactly three parts
	 * gives {0, 0, 0}, for example "a-b" splits into two parts. A part that is not found in its
	 * list gives -1 at that position.
	 */
	private int[] getdefaultDates(String dates){
		int[] indexs = new int[3];
		if(dates.contains("-")){
			String[] datesArray = dates.split("-");
			if(datesArray.length == 3){
				indexs[0] = listYear.indexOf(datesArray[0]);
				indexs[1] = listMonth.indexOf(datesArray[1]);
				indexs[2] = dayOfMonthFull.indexOf(datesArray[2]);
				
			}
		}
		return indexs;
	}
	//对自定义时间的回调
	private class WechatListener implements WheelSelectPopupWindow.WheelChangedListener{
		private final boolean forStart;

		WechatListener(boolean forStart) {
			this.forStart = forStart;
		}

		@Override
		public void WindowonChanged(int which, int oldValue, int newValue,Map<String, Integer> currentTime) {
			WheelSelectPopupWindow popupWindow = forStart ? startDatePopupWindow : endtDatePopupWindow;
			TextView timeView = forStart ? tvStartTime : tvEndTime;
			//年或月变化时，重新计算当月天数
			if(which == 1)  {
				if (oldValue != newValue) {
					popupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(
							listYear.get(newValue),
							listMonth.get(currentTime.get("second"))
					));
				}
			} else if(which == 2) {
				if (oldValue != newValue) {
					popupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(
							listYear.get(currentTime.get("first")),
							listMonth.get(newValue)
					));
				}
			}
			//显示当前选中的日期
			timeView.setText(listYear.get(currentTime.get("first"))
					+ "-" + listMonth.get(currentTime.get("second"))
					+ "-" + dayOfMonthFull.get(currentTime.get("third")));
		}
	}
	private void setdate(int type) {
		if(mClickType != null) {
			mClickType.onSearch(type);
		}
	}
	/**设置日期页签的文字
     */
	public void setDateTabs(String[] labels){
		if(labels.length ==5){
			mRb_first.setText(labels[0]);
			mRb_second.setText(labels[1]);
			mRb_third.setText(labels[2]);
			mRb_fourth.setText(labels[3]);
			mRb_fifth.setText(labels[4]);
		}
	} 
	
	/**
	 * Any tab other than the fifth hides the custom-date area. All five children of the radio
	 * group are assumed to be RadioButtons, and only the tab at position is coloured white.
	 */
	private void drawView(int position) {
		if(position != 4 && llDatesArea.isShown()){
			llDatesArea.setVisibility(View.GONE);
		}
		for(int i=0;i<5;i++){
			RadioButton childAt = (RadioButton) mRadio_group_date.getChildAt(i);
			if(i == position){
				childAt.setTextColor(UIUtils.getColor(R.color.white));
			}else{
				childAt.setTextColor(UIUtils.getColor(R.color.app_black53));
			}
		}
	}
	public interface ClickType {
		public void onSearch(int type);
	}
}
