/*
 * Paged response with status, message, total, count and a list of ModifyOrderListBean rows.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class ModifyOrderBean {
    public int status;
    public String message;
    public int total;
    public int count;
    public List<ModifyOrderListBean> data;
}
