package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * Serializable; amounts, dates and coordinates are all Strings.
 */
public class FmOrderBean implements Serializable {
    public String id;
    public String orderCode; //订单编号
    public String custId; //客户ID
    public String custHead; //客户头像
    public String mainOrderId;
    public String mainOrderCode;
    public String custName;
    public String custMobile;
    public String branchId;
    public String area; //地区
    public String province; //省
    public String city; //市
    public String street; //街道
    public String county; //区
    public String address; //地址
    public String latitude;
    public String longitude;
    public String agentId; //代理商ID
    public String installDate; //预约安装时间
    public String markId; //品牌id
    public String markName; //品牌名称
    public String designerId; //纳单人
    public String designerName; //纳单人
    public String designerTime; //纳单时间
    /**
     * Codes 0 to 3; the field is boxed and may be null.
     */
    public Integer status; // 状态（0.已签单 1.提交已签单 2.审核已签单 3.驳回已签单）
    /**
     * Parse these four amounts before adding or comparing them.
     */
    public String totalAmount; //订单金额
    public String actualAmount; //实付
    public String backAmount; //退款金额
    public String contAmount; //合同金额
    public String tkId; //特卖场ID
    public String activityId; //使用 活动ID
    public String useDiscount; //使用优惠券
    public String createTime;
    public String contNo; //合同号
    public FMActivity activity;
    public String remarks; //订单备注
    public String totalAmountRemarks; //清空优惠金额备注
    public Integer measureCount; //量房次数
    public String measureFirstDate; //首次量房时间
    public String salerFId; //首销人1
    public String salerFName;
    public String salerSId; //首销人2
    public String salerSName;
    public String createUser; //创建人
    public Integer isPriceOver; //是否超额单
    public String salesApproveDiscount; //销售经理审批折上折（后台有额度，超额了不能自己提交）
    /**
     * Code 0 marks a signed order, 1 a cancelled measure.
     */
    public Integer orderType; //0签单  1 取消量房
    public Integer isBackOrder; //是否是退单产生的量房单
    public Integer isBack; //是否是退单1是  0 不是
    /**
     * 0 default, 1 accepted, 2 rejected; it only applies while isBack is 1.
     */
    public Integer statusFork; //退单客户接受和拒绝的状态（0 默认 1同意 2驳回）
    public String branchName;
    /**
     * The only field with an initializer, so it reads as an empty string, not null, until a value
     * replaces it.
     */
    public String branchPhone = ""; //总部电话
    public String branchAddress;
    public String custMainId; //客户联动ID
    public String downOrderUser; //同意下单的人
}
