/*
 * Holds one execution record of a task report: who reported, the related times, failure reason,
 * remarks and attached image files.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 任务报告 执行－－报告记录的实体类
 */

public class ReportRecordBean {

    public String id; //报告记录ID
    public String type; //报告类型
    public String actionUserName;   //报告人
    public String reportTime;       //报告时间
    public String failReason;       //失败原因
    public String remarks;          //备注
    public String statusName;

    public String beginTime;

    public String createTime;
    public String assembleRemarks;

    public String endTime;
    public String deliveryRemarks;
    public String reportUserName;
    /**
     * files has no initializer and is null until assigned.
     */
    public List<InstFileListBean>  files;               //图片的内容

}
