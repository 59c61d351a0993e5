/*
 * Shows a sales map screen whose header icon opens ShowMapActivity and whose radio group picks a
 * period: day, week, month, year, or a query. drawView highlights the chosen button and hides the
 * search area unless the query is chosen. The start and end time rows open WheelSelectPopupWindow
 * with year, month and day wheels. Both popups share the list field, which initList refills.
 * initDatePicker must run first, because initList and getCountDayOfMonth read the lists it sets.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SaleMapActivity extends BaseActivity {
    private ImageView mIv_headimage;
    private RadioGroup mRadio_group;
    private TextView mTv_name;
    private TextView mTv_rank;
    private TextView mTv_money;
    private ListView mLv;
	private TextView tvStartTime;//开始时间
    private TextView tvEndTime;//结束时间
    private LinearLayout llSearchArea;//查询区域
    private WheelSelectPopupWindow startDatePopupWindow;
    private WheelSelectPopupWindow endtDatePopupWindow;
    
    /**
     * getCountDayOfMonth parses these with Integer.valueOf, so each must be numeric text.
     */
    private static final String[] str_dateyear = {"2016","2017","2018","2019","2020"};
	/**
	 * Months with 31 days, matched by exact label through contains. Any label in neither this list
	 * nor the next is treated as February.
	 */
	private static final String[] str_datemonth_big = {"1月","3月","5月","7月","8月","10月","12月"};
	private static final String[] str_datemonth_little = {"4月","6月","9月","11月"};
	private static final String[] str_datemonth = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	/**
	 * Wheel data in wheel order: years, months, days.
	 */
	private List<List<String>> list;
	/**
	 * Built from "1月", a 31-day month, so it holds "1" to "31". The listeners use it to turn the
	 * day wheel's index i into the text of day i+1.
	 */
	private List<String> dayOfMonthFull;
	private List<String> listYear;
	private List<String> listMonth;
    private List<String> listDay;
	private List<String> listBigMonth;
	private List<String> listSmallMonth;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minemap);
        list = new ArrayList<List<String>>();
        HeadHelper headHelper = HeadHelper.with(SaleMapActivity.this);
        headHelper.setTitleBackgroundWhite(SaleMapActivity.this);
        headHelper.mHead_title.setText("营销地图");
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setBackgroundResource(R.drawable.map);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SaleMapActivity.this,ShowMapActivity.class));
			}
		});
        
        initDatePicker();
        
        mIv_headimage = (ImageView) findViewById(R.id.map_iv_headimage);
        mRadio_group = (RadioGroup) findViewById(R.id.map_radio_group);
        mTv_name = (TextView) findViewById(R.id.map_tv_name);
        mTv_rank = (TextView) findViewById(R.id.map_tv_rank);
        mTv_money = (TextView) findViewById(R.id.map_tv_money);
        mLv = (ListView) findViewById(R.id.map_lv_list);
        tvStartTime = (TextView) findViewById(R.id.map_tv_start);
        tvEndTime = (TextView) findViewById(R.id.map_tv_end);
        llSearchArea = (LinearLayout) findViewById(R.id.map_ll_search);

        // The check is made before the listener is attached, so it does not fire. drawView(0)
        // applies the day highlight itself.
        mRadio_group.check(R.id.map_rb_day);
        drawView(0);
        //切换统计时间段（日/周/月/年/查询）
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.map_rb_day:
					drawView(0);
					break;
                case R.id.map_rb_week:
                    drawView(1);
                    break;
				case R.id.map_rb_month:
					drawView(2);
					break;
				case R.id.map_rb_year:
					drawView(3);
					break;
				case R.id.map_rb_query:
					drawView(4);
					// drawView keeps the search area for index 4, so it is shown here and hidden
					// by any other choice.
					llSearchArea.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		});
        //开始时间
        ((LinearLayout) findViewById(R.id.map_ll_start_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
                // The start popup is built anew on every tap. The end popup is built once and
                // reused.
                startDatePopupWindow = new WheelSelectPopupWindow(SaleMapActivity.this,list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int wheelID, int oldValue, int newValue, Map<String,Integer> mapIndex) {
                        // Wheel 1 is the year and wheel 2 the month, as the lookups below show.
                        // Either change resizes the day wheel, for example month "2月" in year 2016
                        // gives 29 days.
                        if (wheelID == 1){
                            if (oldValue != newValue)
                                startDatePopupWindow.setListDayOfMonth(getCountDayOfMonth(listYear.get(newValue),listMonth.get(mapIndex.get("second"))));
                        }else if (wheelID == 2){
                            if (oldValue != newValue)
                                startDatePopupWindow.setListDayOfMonth(getCountDayOfMonth(listYear.get(mapIndex.get("first")),listMonth.get(newValue)));
                        }
                        // Writes text such as "2016,1月,1" from the current indexes stored under
                        // "first", "second" and "third".
                        tvStartTime.setText(listYear.get(mapIndex.get("first"))+","+listMonth.get(mapIndex.get("second"))+","+dayOfMonthFull.get(mapIndex.get("third")));
                    }
                });
                startDatePopupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
            }
        });
		//结束时间
        ((LinearLayout) findViewById(R.id.map_ll_end_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
                if (endtDatePopupWindow == null) {
                    endtDatePopupWindow = new WheelSelectPopupWindow(SaleMapActivity.this,list, new WheelSelectPopupWindow.WheelChangedListener() {
                        @Override
                        public void WindowonChanged(int wheelID, int oldValue, int newValue, Map<String,Integer> mapIndex) {
                            if (wheelID == 1) {
                                if (oldValue != newValue)
                                    endtDatePopupWindow.setListDayOfMonth(getCountDayOfMonth(listYear.get(newValue),listMonth.get(mapIndex.get("second"))));
                            } else if (wheelID == 2) {
                                if (oldValue != newValue)
                                    endtDatePopupWindow.setListDayOfMonth(getCountDayOfMonth(listYear.get(mapIndex.get("first")), listMonth.get(newValue)));
                            }
                            tvEndTime.setText(listYear.get(mapIndex.get("first")) + "," + listMonth.get(mapIndex.get("second")) + "," + dayOfMonthFull.get(mapIndex.get("third")));
                        }
                    });
                }
                endtDatePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

	private void initList() {
		// Clearing and re-adding keeps the same list object, which both popups were given. The add
		// order fixes which wheel shows years, months and days.
		list.clear();
		list.add(listYear);
    	list.add(listMonth);
    	list.add(listDay);
	}
	
	private void initDatePicker(){
    	listYear = Arrays.asList(str_dateyear);
		listMonth = Arrays.asList(str_datemonth);
		listBigMonth = Arrays.asList(str_datemonth_big);
		listSmallMonth = Arrays.asList(str_datemonth_little);
		
		// The year "1" only has to parse; "1月" is a 31-day month, so the year never affects the
		// result.
		dayOfMonthFull = Arrays.asList(getCountDayOfMonth("1","1月"));
		// The wheels open on the first year and "1月", so the day wheel starts with that month's days.
    	listDay = Arrays.asList(getCountDayOfMonth(str_dateyear[0],str_datemonth[0]));
    }
	
    //获取年月中的天数
	private String[] getCountDayOfMonth(String strYear, String szMonth) {
		String[] str;
		// A year that is not numeric text throws NumberFormatException here.
		int year = Integer.valueOf(strYear);
        if (listBigMonth.contains(szMonth)) {
			str = new String[31];
			for (int j = 0; j < 31; j++)
				str[j] = String.valueOf(j + 1);
		} else if (listSmallMonth.contains(szMonth)) {
			str = new String[30];
			for (int j = 0; j < 30; j++)
				str[j] = String.valueOf(j + 1);
		} else if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
			str = new String[29];
			for (int j = 0; j < 29; j++)
				str[j] = String.valueOf(j + 1);
		} else {
			str = new String[28];
			for (int j = 0; j < 28; j++)
				str[j] = String.valueOf(j + 1);
		}
		return str;
	} 
	
	/**
	 * Takes 0 to 4 in the order day, week, month, year, query. The first five children of the
	 * radio group must be RadioButtons in that same order.
	 */
	private void drawView(int index) {
		// isShown is also false when an ancestor is hidden, and in that case nothing is changed.
		if (index != 4 && llSearchArea.isShown())
			llSearchArea.setVisibility(View.GONE);
		for (int i = 0; i < 5; i++) {
			RadioButton radioButton = (RadioButton) mRadio_group.getChildAt(i);
			if (i == index) {
				// The chosen button's text turns white and the other four use app_black53.
				radioButton.setTextColor(UIUtils.getColor(R.color.white));
			} else {
				radioButton.setTextColor(UIUtils.getColor(R.color.app_black53));
			}
		}
	}
}
