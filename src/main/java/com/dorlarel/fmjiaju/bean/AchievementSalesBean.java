/*
 * Holds two independent string lists, x and y. Nothing here enforces equal lengths.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class AchievementSalesBean {

    public List<String> x;
    public List<String> y;
}
