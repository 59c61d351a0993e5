/*
 * Holds twelve achievement values, all as Strings, so any numeric use needs parsing first.
 */
package com.dorlarel.fmjiaju.bean;

public class AchievementBean {
    public String count;
    public String allOrder;
    public String totayOrder;
    public String sevenOrder;
    public String thirtyOrder;
    public String totaySales;
    public String sevenSales;
    public String thirtySales;
    public String allSales;
    public String todayCount;
    public String sevenCusts;
    public String downVolume;
}
