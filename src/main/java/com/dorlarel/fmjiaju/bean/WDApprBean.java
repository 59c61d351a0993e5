/*
 * Paged response for the review list: status, message, two counters and the rows.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 我的审核
 */

public class WDApprBean {
    public int status;
    public String message;
    public int count;
    public int total;

    public List<WDApprListBean> data;
}
