/*
 * Plain holder for one charge record, carrying both codes and display names for status, charge
 * type and pay mode. amount and swipeFees are Strings.
 */
package com.dorlarel.fmjiaju.bean;

public class ChargeBean {

    public String marketReceiptNo;
    public String auditTime;
    public String remarks;
    public String receiptNo;
    public String payModeName;
    public String amount;
    public String createTime;
    public String swipeFees;
    public String statusName;
    public String status;
    public String chargeType;
    public String swipeNo;
    public String id;
    public String chargeTypeName;
    public String auditUserName;
    public String payMode;
}
