/*
 * One measurement record for an order: ids, square metres as text, remarks, the embedded
 * CustomerBean and its FmOrderFileBean list.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FmMeasureBean {
    public String id;
    public String orderId;
    public String userId;
    public String agentId;
    public String branchId;
    public String squareMetre;
    public String remarks;
    public String createTime;
    public CustomerBean user;
    public List<FmOrderFileBean> files;

}
