/*
 * Holds one row of the list of orders under modification as public String fields, each null until
 * something assigns it. The class is Serializable, so a whole row can be passed between components
 * that accept serializable values.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述:修改中订单列表的Bean
 */

public class ModifyOrderListBean implements Serializable{

//    "id":"修改中订单ID",
//            "orderId":"订单ID",
//            "img":"产品主图路径",
//            "custName":"客户名称",
//            "address":"客户地址",
//            "mobile":"客户手机号",
//            "orderCode":"订单编号",
//            "openHead":"【设计】信息（包括设计单号，设计员）",
//            "productTypeName":"板式组成品",
//            "orderFlag":"APP展示工具类型(如：DEPA_PROJECT代表开单工具初次下单)；当修改中订单以及修改后开单，该字段值为新开单工具类型(如DEPA_PROJECT_2)，否则与OMS字段相同",
//            "status":"当前修改中订单状态，1-草稿，2-审核中，3-已审核，4-已驳回",
//            "auditTime":"审核时间",
//            "auditUser":"审核人",
//            "remarks":"备注",
//            "auditRemarks":"审核说明",
//            "depaModify":"1-开单系统修改中，0-未开单系统修改",
//            "empModify":"1-员工APP修改中，0-员工APP未修改",
//            "yerNoModify":"1-云端单元接口修改中，0-云端单元接口未修改",
//            "factoryModify":"1-工厂APP修改中，0-工厂APP未修改",
//            "modifyContact":"一个设计单号下所有修改中集合"

    public String id;
    public String orderId;
    public String img;
    public String custName;
    public String address;
    public String mobile;
    public String orderCode;
    public String openHead;
    public String productTypeName;
    public String orderFlag;
    /**
     * status is kept as text rather than a number, so compare it with equals against strings such
     * as "2", not with ==.
     */
    public String status;
    public String auditTime;
    public String auditUser;
    public String remarks;
    public String auditRemarks;
    /**
     * The four *Modify flags are strings holding "1" or "0" and are compared as text too.
     */
    public String depaModify;
    public String empModify;
    public String yerNoModify;
    public String factoryModify;
    public String modifyContact;
    /**
     * createTime has no entry in the key list above, and like every field here it stays null
     * unless assigned.
     */
    public String createTime;
}
