/*
 * Lets the user set a repeat period (every N days, a day of the month, or a day of the week) and
 * returns it as a display string in the "select_period" result extra. The incoming "select_period"
 * string is parsed in initView to choose the mode and preselect the matching row in
 * PeriodSelectLvAdapter's month or week selection map. The type row opens a one-column wheel
 * popup, and when it is dismissed the label shown in mTv_type decides periodType and which input,
 * the day field or the list, is visible. The done button builds the result from periodType and
 * either the typed day count or the adapter's selected month or week position.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.PeriodSelectLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * file describe:周期设置
 */

@Deprecated
public class PeriodSettingActivity extends BaseActivity implements View.OnClickListener {

	private String period;
	private PeriodSettingActivity mContext;
	private HeadHelper headHelper;
	private LinearLayout mLl_type_area;
	private TextView mTv_type;
	private LinearLayout mLl_day_area;
	private EditText mEt_day;
	private ListView mLv;
	private List<List<String>> list;
	private List<String> list_type;
	private List<String> list_day;
	private List<String> list_monthday;
	private List<String> list_weeks;
	/**
	 * Order and text must match periodType 0, 1 and 2 and the labels compared in onDismiss,
	 * because the wheel index maps into this list and the chosen mode is read back from the label.
	 */
	private String[] str_type = {"按每天", "按每月", "按每周"};
	private String[] str_weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	protected WheelSelectPopupWindow typePop;
	private WheelSelectPopupWindow dayPop;
	private PeriodSelectLvAdapter adapter;
	/**
	 * 0 means every N days (typed in mEt_day), 1 a day of the month, 2 a weekday; the adapter
	 * below is built while it is still 1.
	 */
	private int periodType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_period_setting);
		mContext = this;

		initData();
		initView();
	}

	private void initData() {
		// initView calls contains on this string with no null check, so the caller must pass the
		// extra.
		period = getIntent().getStringExtra("select_period");
		list = new ArrayList<>();
		list_type = Arrays.asList(str_type);
		list_day = LockDateUtils.getDay();
		//每月的
		list_monthday = new ArrayList<>();
		for (int i = 0; i < list_day.size(); i++) {
			// Each day from LockDateUtils gets the "号" suffix, so an entry "5" becomes "5号", the
			// same form the incoming month period carries after "每月".
			String str = list_day.get(i) + "号";
			list_monthday.add(str);
		}
		list_weeks = Arrays.asList(str_weeks);
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("周期设置");

		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String period = "";
				String day = "";
				// The strings built here, "每3天", "每月5号" or "每周星期一", are the same forms initView
				// parses when the screen is opened again.
				switch (periodType) {
					case 0:
						day = mEt_day.getText().toString().trim();
						if (TextUtils.isEmpty(day)) {
							centerToast("按每天请输入具体内容");
							return;
						}
						period = "每" + day + "天";
						break;
					case 1:
						//从monthSelectPositon中获取
						period = "每月" + list_monthday.get(adapter.monthSelectPosition);
						break;
					case 2:
						period = "每周" + list_weeks.get(adapter.weekSelectPosition);
						break;
				}
				Intent intent = new Intent(mContext, CreateShopPatrolActivity.class);
				intent.putExtra("select_period", period);
				mContext.setResult(RESULT_OK, intent);
				mContext.finish();
			}
		});

		mLl_type_area = (LinearLayout) findViewById(R.id.ll_type_area_period_setting);
		mTv_type = (TextView) findViewById(R.id.tv_type_period_setting);
		mLl_day_area = (LinearLayout) findViewById(R.id.ll_day_area_period_setting);
		mEt_day = (EditText) findViewById(R.id.et_day_period_setting);

		mLv = (ListView) findViewById(R.id.lv_period_setting);
		adapter = new PeriodSelectLvAdapter(mContext, list_monthday, periodType);
		mLv.setAdapter(adapter);
		//清空月和周的所有状态
		adapter.clearAdapter(list_monthday, 1);
		adapter.clearAdapter(list_weeks, 2);
		if (period.contains("每月")) {
			periodType = 1;
			mLl_day_area.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
			//查找list_monthday的集合中和传入周期相等的
			for (int i = 0; i < list_monthday.size(); i++) {
				// For "每月5号", substring(2) is "5号", which is compared with each list entry.
				if (period.substring(2).equals(list_monthday.get(i))) {
					//排除第一个
					if (i != 0) {
						adapter.mMonthSelectedMap.put(0, false);
						adapter.mMonthSelectedMap.put(i, true);
					}
				}
			}
			mTv_type.setText("按每月");//默认展示每月
			adapter.refreshData(list_monthday, 1);
		} else if (period.contains("每周")) {
			periodType = 2;
			mLl_day_area.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
			//查找list_weeks的集合中和传入周期相等的
			for (int i = 0; i < list_weeks.size(); i++) {
				// For "每周星期三", substring(2) is "星期三", matched against str_weeks.
				if (period.substring(2).equals(list_weeks.get(i))) {
					//排除第一个
					if (i != 0) {
						adapter.mWeekSelectedMap.put(0, false);
						adapter.mWeekSelectedMap.put(i, true);
					}
				}
			}
			mTv_type.setText("按每周");//展示每周
			adapter.refreshData(list_weeks, 2);
		} else {
			periodType = 0;
			mLl_day_area.setVisibility(View.VISIBLE);
			mLv.setVisibility(View.GONE);
			mTv_type.setText("按每天");//展示每天
			// Any other period is read as daily: "每3天" gives substring(1) "3天", which split on "天"
			// leaves "3" for the input field.
			String[] split = period.substring(1).split("天");
			mEt_day.setText(split[0]);
		}


		//lv的选择
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				//单选：只选中点击的项
				switch (periodType) {
					case 1:
						for (int i = 0; i < list_monthday.size(); i++) {
							if (i != position) {
								adapter.mMonthSelectedMap.put(i, false);
							} else {
								adapter.mMonthSelectedMap.put(i, true);
							}
						}
						//刷新ListView
						adapter.refreshData(list_monthday, 1);
						break;
					case 2:
						for (int i = 0; i < list_weeks.size(); i++) {
							if (i != position) {
								adapter.mWeekSelectedMap.put(i, false);
							} else {
								adapter.mWeekSelectedMap.put(i, true);
							}
						}
						//刷新ListView
						adapter.refreshData(list_weeks, 2);
						break;
				}
			}
		});

		mLl_type_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_type_area_period_setting:
				list.clear();
				list.add(list_type);
				// The wheel gets a single column, the type labels, so its "first" value is an
				// index into list_type.
				typePop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int what, int wheelId, int itemID, Map<String, Integer> implieddata) {

						mTv_type.setText(list_type.get(implieddata.get("first")));
					}
				});
				typePop.showPopupWindow(mContext.findViewById(R.id.ll_period_setting_area));
				typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// If the wheel was not turned, the label is set from the wheel's current
						// item so that the mode below still follows what the wheel shows.
						if (!typePop.isChanged()) {
							mTv_type.setText(list_type.get(Integer.valueOf(typePop.getCurrentItem(1))));
						}
						//1.提取到选择的类型
						String type = mTv_type.getText().toString().trim();
						if ("按每天".equals(type)) {
							periodType = 0;
							mLl_day_area.setVisibility(View.VISIBLE);
							mLv.setVisibility(View.GONE);
						} else if ("按每月".equals(type)) {
							periodType = 1;
							mLl_day_area.setVisibility(View.GONE);
							mLv.setVisibility(View.VISIBLE);
							adapter.refreshData(list_monthday, periodType);
						} else if ("按每周".equals(type)) {
							periodType = 2;
							mLl_day_area.setVisibility(View.GONE);
							mLv.setVisibility(View.VISIBLE);
							adapter.refreshData(list_weeks, periodType);
						}
					}
				});

				break;

			default:
				break;
		}
	}
}
