/*
 * Adds getters for the inherited info and createDate fields, leaving the record itself unchanged.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * 产品轨迹：the same record as CustomTraceBean, read through getters.
 */
public class TraceBean extends CustomTraceBean {

    public String getInfo() {
        return info;
    }

    public String getCreateDate() {
        return createDate;
    }
}
