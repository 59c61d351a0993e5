/*
 * Serializable record of one customer trace entry: a category code with its description, a type
 * code, a start and end date kept as strings, and related ids.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class CustomTraceBean implements Serializable {

    public String id;
    public Integer infoCode;//分库类别
    public String info;//分库描述
    public String userId;
    public Integer type; //1 首次到店 2 刚需量 3 计划到店
    public String startDate;
    public String endDate;
    public String oid;
    public Integer theme;
    public String createDate;
}
