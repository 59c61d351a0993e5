package com.dorlarel.fmjiaju.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历：把公历日期换算成农历月日(由 ICU 的中国历法计算，含闰月)
 */
public class LockLunarUtils {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六",
            "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int lunarMonth;
    private final int lunarDay;
    private final boolean leapMonth;

    public LockLunarUtils(Calendar cal) {
        ChineseCalendar chinese = new ChineseCalendar(cal.getTime());
        lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /**
     * 农历月日，如 "正月初一"、"闰二月十五"、"腊月廿三"
     */
    public String getSimpleLunar() {
        return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月" + getDayName(lunarDay);
    }

    private static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三十"};
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }

}
