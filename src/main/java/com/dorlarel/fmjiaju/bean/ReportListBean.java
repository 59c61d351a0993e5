/*
 * Holds one task-report row and orders rows by numeric distance, so a sorted list puts the nearest
 * first.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述: 任务列表数据实体类
 */

public class ReportListBean implements Serializable, Comparable<ReportListBean> {

    public String id;
    public String type;
    public String installId;
    public String reportTime;
    public String orderId;
    public String orderTypeName;
    public String orderCode;
    public String statusName;
    public String installCode;
    public String productTypeName;
    public String status;
    public String carRemarks;
    public String longitude;
    public String latitude;
    public String branchName;

    public String mobile ;
    public String orderFlag;
    public String address ;
    public String distance;
    public String remarks;
    public String beginTime;
    public String openHead;

    public String custName;
    public String gradeName;


    // 按距离排序
    @Override
    public int compareTo(ReportListBean another) {

        // Parses both distance strings on every comparison, so "9" sorts before "10", unlike plain
        // text order. A null distance throws NullPointerException and non-numeric text throws
        // NumberFormatException, so every row needs a numeric distance before sorting.
        return Double.valueOf(this.distance).compareTo(Double.valueOf(another.distance));

    }
}
