/*
 * Paged training list response: status, message, two integer counters and the rows.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 培训管理-主界面
 */

public class TrainManagerBean {
    public int status;
    public String message;
    public int count;
    public int total;

    public List<TrainManaListBean> data;
}
