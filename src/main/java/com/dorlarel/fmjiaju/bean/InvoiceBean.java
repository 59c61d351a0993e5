/*
 * Dispatch record of the same shape as FmOrderInvoiceBean but with the whole FmOrderBean embedded
 * and a TaskObjectBean attached.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class InvoiceBean {
    public String id;
    public String orderId;
    public FmOrderBean order;
    public String groupId; //班组ID
    public String groupName; //班组名称
    public String invoiceCode; //下发编号
    public String downId; //班长ID
    public String downName; //班长名称
    public String reportId; // 班长ID
    public String otherReportIds;
    public String createUser;
    public String truckId; //车次ID
    public String truckNumber; //车次编号
    public String truckManage; //运输经理名称
    public String truckManageId; //运输经理名称ID
    public String installDate; //班组开工时间
    public String installDateTime; //班组开工时间
    public String createTime;
    public String reportName;
    public String reserveDate; //客户预约安装上门时间
    public String price;
    /**
     * Held as text, so compare with "0" or "1", not numbers.
     */
    public String installStatus; //是否已安装（0未完成 1已安装）
    public TaskObjectBean taskObject;
    public List<FmOrderFileBean> orderFile;
    public String agentId;
    public String branchId;
    public String remarks; //班长 备注
}
