/*
 * Serializable holder for one charge awaiting approval, with order, customer, branch and payment
 * details. amount, like every other field, is a String and must be parsed before any sum.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ChargeApproveListBean implements Serializable {
    public String createUser;
    public String orderId;
    public String openHead;
    public String orderCode;
    public String address;
    public String chargeTypeName;
    public String status;
    public String createTime;
    public String statusName;
    public String mobile;
    public String id;
    public String orderFlag;
    public String orderTypeName;
    public String amount;
    public String custName;
    public String img;
    public String branchName;
    public String payModeName;
}
