/*
 * Pairs a file name with its source string for submission.
 */
package com.dorlarel.fmjiaju.bean;

public class SubmitFileBean {

    public String name;
    public String src;

}
