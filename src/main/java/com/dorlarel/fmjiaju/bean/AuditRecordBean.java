/*
 * Plain holder for one audit entry. toAuditRecordBean overwrites all four fields in one call and
 * passes nulls through unchanged.
 */
package com.dorlarel.fmjiaju.bean;

public class AuditRecordBean {
    public String name;
    public String time;
    public String des;
    public String status;

    public void toAuditRecordBean(String name, String time, String des, String status) {
        this.name = name;
        this.time = time;
        this.des = des;
        this.status = status;
    }
}
