/*
 * Serializable holder that mixes a response envelope (msg, count, success, data) with case text
 * fields. count defaults to 0 and success to false.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class CaseDetailBean implements Serializable {

    public String msg;
    public int count;
    public boolean success;
    public List<String> data;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String des;
    public String title;
    public String topimage;
}
