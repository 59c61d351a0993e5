/*
 * Record of one order dispatch linking an order and report to a work group, its leader, a truck
 * and transport manager, with install and reserve dates, a price, remarks and attached files.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 订单开单
 * */
public class FmOrderInvoiceBean {
    public String id;

    public String orderId;
    public String reportId;

    public String reportName;
    public String groupId; //班组ID
    public String groupName; //班组名称
    public String invoiceCode; //下发编号
    public String downId; //班长ID
    public String downName; //班长名称
    public String otherReportIds;
    public String createUser;
    public String price; //班组报价
    public String truckId; //车次ID
    public String truckNumber; //车次编号
    public String truckManage; //运输经理名称
    public String truckManageId; //运输经理名称ID
    public String installDate; //班组开工时间
    public String installDateTime; //班组开工时间
    public String createTime;
    /**
     * A boxed Integer here, while InvoiceBean keeps the same flag as a String, so values do not
     * move between the two without conversion.
     */
    public Integer installStatus; //是否已安装（0未完成 1已安装）
    public String reserveDate; //客户预约安装上门时间
    public String agentId;
    public String branchId;
    public String remarks; //班长备注

    /**
     * Null until assigned; holds the FmOrderFileBean entries for this dispatch.
     */
    public List<FmOrderFileBean> orderFile;
}
