/*
 * Plain holder for one audit result on a charge, linked to that charge by chargeId.
 */
package com.dorlarel.fmjiaju.bean;

public class ChargeRecordBean {
    public String auditTime;
    public String auditName;
    public String result;
    public String id;
    public String remarks;
    public String chargeId;
}
