/*
 * Plain holder for one contract audit step, linked to its order by orderId.
 */
package com.dorlarel.fmjiaju.bean;

public class ContractRecordBean {
    public String auditorName;
    public String auditTypeName;
    public String auditTime;
    public String remarks;
    public String auditType;
    public String id;
    public String orderId;
}
