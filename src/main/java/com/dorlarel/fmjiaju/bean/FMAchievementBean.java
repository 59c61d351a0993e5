/*
 * Holds one achievement line: a status, a label, a summed amount and a count, all as strings.
 */
package com.dorlarel.fmjiaju.bean;

public class FMAchievementBean {
    public String status;
    public String label;
    public String sumAmount;
    public String count;
}
