/*
 * Record of one callback on an order, carrying the order ids, the embedded FmOrderBean, a status,
 * a fail reason, remarks and creator details.
 */
package com.dorlarel.fmjiaju.bean;

public class FmCallBackBean {
    public String id;
    public String orderId;
    public String orderCode;
    public FmOrderBean order;
    public String agentId;
    public String branchId;
    public String status;
    public String failReason;
    public String remarks;
    public String createUser;
    public String createTime;
    public String createUserName;
}
