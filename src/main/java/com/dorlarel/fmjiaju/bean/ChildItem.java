/*
 * Plain holder of two String fields, either of which may be null until assigned.
 */
package com.dorlarel.fmjiaju.bean;

public class ChildItem {

    /**
     * 名称
     */
    public String text;
    /**
     * 年代
     */
    public String year;
}
