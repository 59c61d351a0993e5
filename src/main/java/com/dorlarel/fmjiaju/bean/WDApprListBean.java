/*
 * One Serializable row of the review list. Every field, refund amounts included, is a String, so
 * amounts must be parsed before any arithmetic.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * 我的审核
 */

public class WDApprListBean implements Serializable{

    public String id;
    public String custName;
    public String productTypeName;
    public String orderId;
    public String mobile;
    public String img;
    public String typeName;
    public String status;
    public String address;
    public String remarks;
    public String type;
    public String orderFlag;
    public String refundAmount;
    public String refundCode;
    public String createUser;
    public String openHead;
    public String refundCountAmount;
}
