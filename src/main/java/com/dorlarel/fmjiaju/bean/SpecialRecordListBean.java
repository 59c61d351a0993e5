package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:物流驳回记录列表
 */

public class SpecialRecordListBean {

    public String id;  //物流驳回记录编号
    public String orderId; //订单ID
    public String type;     //记录类型(BH:物流驳回)
    public String remarks;  //备注(驳回原因)
    /**
     * Unlike SpecialListBean, status here is a String, so compare with "1".equals(status).
     */
    public String status;   // 状态（0接单 1驳回）
    public String createTime;  // 记录生成时间
    public String createUser;  //创建人

}
