package com.dorlarel.fmjiaju.bean;

/**
 * 公共任务对象Bean
 */
public class TaskObjectBean {
    /**
     * id
     */
    public String id;

    /**
     * 经办人 id
     */
    public String agentId;

    /**
     * 订单id
     */
    public String orderId;

    /**
     * 发票id
     */
    public String invoiceId;

    /**
     * 当前状态
     * 0 未处理
     * 1 已处理
     */
    public String reportStatus;

    /**
     * 安装失败
     * n 未安装
     * y 正常安装
     */
    public String installFail;

    /**
     * 确认备注
     */
    public String reportRemarks;

    /**
     * 确认时间
     */
    public String reportDate;

    /**
     * 创建人
     */
    public String createUser;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 备注
     */
    public String remarks;

    /**
     * 分公司ID
     */
    public String branchId;

}
