/*
 * Holds one order row of a list for display. A caller fills most of its fields through
 * toOrderListBean, and the row is Serializable so it can be handed on whole.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class OrderListBean implements Serializable{

    public String openHead;
    public String status;
    public String createTime;
    public String custName;
    public String orderTypeName;
    public String orderStatusName;      //订单状态名称(例如：待审核、待济南仓制单、待济南仓发货等)
    public String orderCode;
    public String contAmount;
    public String saleName;
    public String branchName;
    public String img;
    public String orderFlag;
    public String id;


    /**
     * Sets eleven of the thirteen fields; orderFlag and id keep what they held before, which is
     * null on a new instance. The parameter order differs from field order, for example custName
     * comes before createTime and contAmount after branchName, so pass arguments by the signature.
     */
    public void toOrderListBean(String openHead, String status, String custName,
                                String createTime, String orderTypeName, String orderStatusName,
                                String orderCode, String saleName, String branchName,
                                String contAmount, String img){
        this.openHead = openHead;
        this.status = status;
        this.custName = custName;
        this.createTime = createTime;
        this.orderTypeName = orderTypeName;
        this.orderStatusName = orderStatusName;
        this.orderCode = orderCode;
        this.contAmount = contAmount;
        this.saleName = saleName;
        this.branchName = branchName;
        this.img = img;
    }
}
