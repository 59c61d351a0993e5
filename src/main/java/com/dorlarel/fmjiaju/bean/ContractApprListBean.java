/*
 * Serializable holder for one contract under approval: customer, branch, designer and sales names,
 * order codes and status. totalAmount and contAmount are separate String fields that must be
 * parsed before use.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ContractApprListBean implements Serializable {
    public String orderStatusName;
    public String address;
    public String totalAmount;
    public String img;
    public String branchName;
    public String designerName;
    public String status;
    public String orderTypeName;
    public String openHead;
    public String mobile;
    public String custName;
    public String createTime;
    public String orderFlag;
    public String contAmount;
    public String orderCode;
    public String id;
    public String chargeStatus;
    public String productType;
    public String saleName;
}
