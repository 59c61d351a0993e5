/*
 * Pairs a title with a description text.
 */
package com.dorlarel.fmjiaju.bean;

public class RemarkBean {
    /*"{"des":"这是向导名称","title":"向导"}":   */
    public String title;
    public String des;
}
