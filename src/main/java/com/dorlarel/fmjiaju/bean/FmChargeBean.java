/*
 * Record of one charge against an order: customer and user ids, codes and receipt numbers, the
 * amount as text, charge type and pay mode codes, audit details and card swipe data.
 */
package com.dorlarel.fmjiaju.bean;

public class FmChargeBean {
    public String id;
    public String agentId;
    public String branchId;
    public String custMainId;
    public String custId;
    public String userId;
    public String orderId;
    public String orderCode;
    public String chargeCode;
    public String receiptNo;
    public String marketReceiptNo;
    public String amount;
    public Integer chargeType;
    public Integer payMode;
    public String remarks;
    public Integer status;
    public String auditUser;
    public String auditUserName;
    public String auditTime;
    public String auditRemarks;
    public String refundId;
    public String swipeFees;
    public String swipeNo;
    public String payAddress;
    public String createTime;
    /**
     * proof and bill are boxed Integers, so an unset value reads null rather than 0; check before
     * unboxing.
     */
    public Integer proof; //是否单据齐全 1是 0 否
    public Integer bill; //是否签过订单 1是 0 否
    public String mainOrderId; //详单ID
}
