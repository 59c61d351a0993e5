/*
 * Formats times for chat screens in two ways. getTimestampString picks a pattern by comparing the
 * calendar year and day-of-year of now and of the message time. getDistanceTime parses text with
 * the shared PATTERNS and sorts the elapsed milliseconds into buckets using the MINUTE, HOUR and
 * DAY constants.
 */
package com.easemob.seceaseui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat screens and lists show them.
 */
public class EaseDateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Longest pattern first: SimpleDateFormat.parse reads from the start and ignores trailing
     * text, so trying "yyyy-MM-dd" first would accept a full timestamp and drop its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * A message time: "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" earlier this year,
     * "yyyy年M月d日 HH:mm" before.
     */
    public static String getTimestampString(Date messageDate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(messageDate);
        String pattern;
        // The year is checked first, so day-of-year is only compared within the same year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        // A new formatter is made on each call, since a SimpleDateFormat keeps state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(messageDate);
    }

    /**
     * How long ago a time given as text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
     * "yyyy-MM-dd") was: "刚刚", "N分钟前", "N小时前", "N天前", "N个月前" or "N年前". Text that is no
     * such time comes back as it is ("" for null).
     */
    public static String getDistanceTime(String time) {
        if (time == null) {
            return "";
        }
        Date date = null;
        for (String pattern : PATTERNS) {
            try {
                date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
                break;
            } catch (ParseException e) {
                // try the next, shorter form
            }
        }
        if (date == null) {
            return time;
        }
        // A time in the future gives a negative diff and so "刚刚". Months count as 30 days and
        // years as 365. For example, 90 minutes ago is 5,400,000 ms, which is under DAY, so it
        // gives 5,400,000 / 3,600,000 = "1小时前".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        } else if (diff < 365 * DAY) {
            return diff / (30 * DAY) + "个月前";
        }
        return diff / (365 * DAY) + "年前";
    }
}
