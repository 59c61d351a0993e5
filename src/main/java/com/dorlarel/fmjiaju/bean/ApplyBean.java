/*
 * Plain holder for an application record. toApplyBean overwrites six fields in one call, nulls
 * included, but leaves title untouched, so title has to be set separately.
 */
package com.dorlarel.fmjiaju.bean;

public class ApplyBean {
    public String id;
    public String type;
    public String title;
    public String applytime;
    public String reason;
    public String description;
    public String result;

    public void toApplyBean(String id, String type, String applytime, String reason, String description, String result) {
        this.id = id;
        this.type = type;
        this.applytime = applytime;
        this.reason = reason;
        this.description = description;
        this.result = result;
    }
}
