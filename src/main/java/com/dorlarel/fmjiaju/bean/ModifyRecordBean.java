package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 修改明细－修改记录
 * createTime="操作时间"
 * createUser="操作人"
 * id="操作记录ID"
 * modifyOrderId="修改中订单ID"
 * status="状态"
 * remarks="备注"
 */

public class ModifyRecordBean {
    /**
     * A plain holder in which every field, times included, stays unparsed text.
     */
    public String createTime;
    public String createUser;
    public String id;
    public String modifyOrderId;
    public String status;
    public String remarks;
}
