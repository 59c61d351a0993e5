package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述:订单详情的实体类
 * "msg":{
 * "createTime":"创建时间",
 * "reportTypeName":"上报/取消类型",
 * "zkName":"定制主管名称",
 * "status":"订单状态(0-未分单 1-拒单 2-已接单 3-已驳回 4-改期取消 5-中止 6-已审核(已分单) 7-还原)（废弃）",
 * "downOrderUserName":"下单人名称",            //废弃
 * "id":"订单ID",
 * "contAmount":"合同金额",
 * "customer":null,                      //废弃
 * "totalAmountRemarks":"设计总备注",      //废弃
 * "agent":null,                         //废弃
 * "guider":null,                        //废弃
 * "products":null,                      //废弃
 * "saleBillStatus":"是否可以制作销售单（0:未制作,1已制作）",        //废弃
 * "orderTime":"下单时间",
 * "djqName":"定制全名称",
 * "installDate":"最近的一次安装时间",
 * "actualAmount":"实收金额",
 * "openHead":"开单（包括设计单号，设计员）",
 * "orderCode":"设计单号",
 * "orderFlag":"APP展示工具类型（OMS：OMS下单;DEPA_PROJECT:初次下单;DEPA_PROJECT_W:微信下单;DEPA_PROJECT_2：修改中下单）",
 * "custName":"客户名称",
 * "branchName":"所属分支",
 * "isDelivery":"是否可以发货（0-不能发货，1-可以发货）",
 * "img":"图片路径",
 * "chargeStatus":"收费标志(是否经过生管接单之后)(0未收费 1-已收费)",           //废弃的
 * "totalAmount":"设计总额",
 * "openDate":"开单时间（废弃）",
 * "orderDetail":"订单全部信息",
 * "xcName":"橡出组名称",
 * "mobile":"客户手机",
 * "address":"客户地址",
 * "installorId":"派工员ID",                 //废弃
 * "productTypeName":"订单的商品类型",
 * "tkName":"提前拷贝名称",
 * "designer":"设计员",
 * "installorName":"派工员名称",              //废弃
 * "isInstall":"是否可以安装（0-不能安装，1-可以安装）",
 * "agentName":"负责人名称",                //废弃
 * "salesApproveFlag":"审批标志（废弃）",
 * "contNo":"合同编号",
 * "cancelReason":"取消原因（0-超时取消，1-三十天还原，2-正常取消）"       //废弃的
 * }
 * "status":"返回数据  0 和404 为正常",
 * "message":"与IOS交互的异常或成功信息"
 */

public class OrderInfoBean implements Serializable {

    /**
     * Every field is a String, amounts and flags included, so parse before any arithmetic or
     * comparison. The outer status and message in the note belong to the wrapper, not here. Many
     * fields, such as saler and branchId, are not in the note.
     */
    public String createTime;
    public String actualAmount;
    public String address;
    public String saler;
    public String branchId;
    public String downOrderUserName;
    public String orderFlag;
    public String timeApproveFlag;
    public String djqName;
    /**
     * isInstall holds the text "0" for cannot install or "1" for can install.
     */
    public String isInstall;
    /**
     * The class note marks status as discarded. statusName is not in the note.
     */
    public String status;
    public String statusName;

    public String installDate;
    public String custName;
    public String timeApproveFlagStatus;
    public String designerId;
    public String remarks;
    public String id;
    public String custId;

    public String mobile;
    public String zkName;
    public String installorId;
    public String tkName;
    public String contAmount;
    public String shopownerId;
    public String contNo;
    public String salerId;
    /**
     * The class note marks chargeStatus as discarded.
     */
    public String chargeStatus;
    public String timeApproveRemarks;
    /**
     * isDelivery holds the text "0" for cannot ship or "1" for can ship.
     */
    public String isDelivery;

    public String orderCode;
    public String mjName;
    public String designer;
    public String branchName;
    public String xcName;
    public String totalAmount;

    public String deliveryorId;
    public String agentId;
    public String orderTime;
    public String orderTypeName;
    public String salesApproveEmp;
    public String productTypeName;
    public String salesApproveRemarks;
    public String reportTypeName;

    /**
     * The class note marks salesApproveFlag as discarded. Its Status, Emp, Remarks, Price and
     * Discount siblings are all text too.
     */
    public String salesApproveFlag;
    public String totalAmountRemarks;
    public String timeApproveEmp;
    public String timeApproveDate;
    public String sourceName;

    public String salesApproveFlagStatus;
    public String salesApprovePrice;
    public String salesApproveDiscount;
    public String shopowner;

}
