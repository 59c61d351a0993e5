package com.dorlarel.fmjiaju.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类：格式化、解析、比较，以及时间选择滚轮用的年月日时列表
 */
@SuppressLint("SimpleDateFormat")
public class LockDateUtils {

    public static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat df2 = new SimpleDateFormat("yyyy.MM.dd");
    public static final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
    public static final DateFormat sdf5 = new SimpleDateFormat("HH:mm");
    public static final DateFormat sdf6 = new SimpleDateFormat("yyyy");

    private static final String[] WEEK_CHINESE = {"日", "一", "二", "三", "四", "五", "六"};

    // 当前日期 yyyy-MM-dd
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // 当前时间 HH:mm
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * 距今 days 天的日期 yyyy-MM-dd，负数为之前，如 -1 为昨天
     */
    public static String getSpecificDate(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 本周一 yyyy-MM-dd
    public static String getMondayOfThisWeek() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 本月一号 yyyy-MM-dd
    public static String getFirstOfThisMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 今年一月一号 yyyy-MM-dd
    public static String getFirstOfThisYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 消息时间 yyyy-MM-dd HH:mm
    public static String getFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 服务器时间串转 yyyy-MM-dd HH:mm，无法解析时原样返回
     */
    public static String getYMDHMTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    // 服务器时间串转 yyyy-MM-dd
    public static String getYMDTime(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    // 服务器时间串转 HH:mm
    public static String getHMTime(String time) {
        return reformat(time, "HH:mm");
    }

    private static String reformat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(pattern).format(date);
    }

    // 依次按 秒、分、日 三种精度解析
    private static Date parse(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(time.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * yyyy-MM-dd 日期是星期几，取值同 Calendar.DAY_OF_WEEK(1 为星期日)；无法解析时为 0
     */
    public static int getWeek(String date) {
        Date d = TextUtils.isEmpty(date) ? null : parse(date);
        if (d == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Calendar.DAY_OF_WEEK 转中文，如 1 得 "星期日"
     */
    public static String getChinese(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            return "";
        }
        return "星期" + WEEK_CHINESE[dayOfWeek - 1];
    }

    /**
     * 巡店周期的星期数字转中文，0 为 "日"，1 为 "一" … 6 为 "六"
     */
    public static String getWeekChinese(int week) {
        if (week < 0 || week > 6) {
            return "";
        }
        return WEEK_CHINESE[week];
    }

    /**
     * 星期中文转数字，"日" 为 0，"一" 为 1 … "六" 为 6；无法识别时为 -1
     */
    public static int getWeekInt(String week) {
        if ("天".equals(week)) {
            return 0;
        }
        for (int i = 0; i < WEEK_CHINESE.length; i++) {
            if (WEEK_CHINESE[i].equals(week)) {
                return i;
            }
        }
        return -1;
    }

    // 周岁
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * 两个时间相差的毫秒数 first - second，大于 0 表示 first 较晚
     */
    public static long compareTwoTime(Date first, Date second) {
        return first.getTime() - second.getTime();
    }

    /**
     * 按天比较：date 在 today 之后为 -1，同一天为 0，之前为 1
     */
    public static int compareTwoDate(Date date, Date today) {
        Calendar c1 = dayStart(date);
        Calendar c2 = dayStart(today);
        return c2.compareTo(c1);
    }

    // date 是否晚于 now
    public static boolean compareHaveDate(Date date, Date now) {
        return date.getTime() > now.getTime();
    }

    /**
     * later 与 earlier 相差是否超过 hours 小时
     */
    public static boolean IsMinusDate(Date later, Date earlier, long hours) {
        return later.getTime() - earlier.getTime() > hours * 60L * 60L * 1000L;
    }

    // 是否同一天
    public static boolean inSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return dayStart(date1).equals(dayStart(date2));
    }

    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * 某年某月的日列表 "01".."28/29/30/31"
     */
    public static String[] getCountDayOfMonth(String year, String month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        cal.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[count];
        for (int i = 0; i < count; i++) {
            days[i] = twoDigits(i + 1);
        }
        return days;
    }

    // 今年起往后十年
    public static List<String> getAfterYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = year; i <= year + 10; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    // 出生年份，1940 至今年
    public static List<String> getBirthYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 1940; i <= year; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    // "01".."12"
    public static List<String> getBirthMonth() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(twoDigits(i));
        }
        return list;
    }

    // "01".."31"
    public static List<String> getBirthDay() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            list.add(twoDigits(i));
        }
        return list;
    }

    // "00".."23"
    public static List<String> getHour() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            list.add(twoDigits(i));
        }
        return list;
    }

    // 每月几号 "1".."31"
    public static List<String> getDay() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

}
