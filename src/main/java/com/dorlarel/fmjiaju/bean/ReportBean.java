/*
 * Wraps a task-report list reply: status, message, totals and the ReportListBean rows in data.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 任务报告列表实体类
 */

public class ReportBean {

    public int status;
    public String message;
    public int total;
    public int count;

    public List<ReportListBean> data;
}
