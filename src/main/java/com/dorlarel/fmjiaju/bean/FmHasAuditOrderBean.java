/*
 * Audit record pairing a user and an order, holding both ids, the embedded CustomerBean and
 * FmOrderBean, and status and type as text.
 */
package com.dorlarel.fmjiaju.bean;

public class FmHasAuditOrderBean {
    public String id;
    public String userId;
    public String orderId;
    public String status;
    public String remarks; //退回原因
    public String createTime;
    public CustomerBean user;
    public FmOrderBean order;
    public String type;

}
