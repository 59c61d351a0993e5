/*
 * One row of the training list; every field, dates and status codes included, is held as a plain
 * String.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * 预约列表
 */

public class TrainManaListBean implements Serializable{

    public String id;
    public String address;
    public String title;
    public String startDate;
    public String endDate;
    public String path;
    public String auditStatus;
    public String mStatus;
    public String status;

}
