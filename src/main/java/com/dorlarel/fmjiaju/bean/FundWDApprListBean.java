/*
 * Serializable row for one fund entry tied to an order, with customer, branch, creator, amount,
 * pay mode, charge type and status; every field is a String, including amount and status, so parse
 * before computing.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class FundWDApprListBean implements Serializable {
    public String id;
    public String orderId;
    public String orderCode;
    public String custName;
    public String orderTypeName;
    public String branchName;
    public String createUser;
    public String createTime;
    public String amount;
    public String img;
    public String mobile;
    public String openHead; //头像
    public String payModeName;
    public String chargeTypeName;
    public String status;
    public String address;
    public String statusName;
    public String orderFlag;




}
