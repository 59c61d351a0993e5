/*
 * Groups five AchievementSalesBean series, one per field, and any of them may be null.
 */
package com.dorlarel.fmjiaju.bean;

public class AchievementCustBean {

    public AchievementSalesBean week;
    public AchievementSalesBean month;
    public AchievementSalesBean month3;
    public AchievementSalesBean month6;
    public AchievementSalesBean year;
}
