/*
 * Response envelope for one training's detail, with success, status and message at the top and the
 * detail record in data. Both classes implement Serializable, and every detail field is a String,
 * so dates, times and status flags arrive as text and a caller must parse them itself.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * 培训管理-主界面
 */

public class TrainDetailBean implements Serializable{
    public boolean success;
    public int status;
    public String message;

    public TrainDetailInfoBean data;

    public static class TrainDetailInfoBean implements Serializable{

        public String id;
        public String title;
        public String startDate;
        public String endDate;
        public String address;
        public String readTime;
        public String createTime;
        public String isAudit;
        public String auditStatus;
        public String auditTime;
        public String createUserName;
        public String mStatus;
        public String content;
        public String path;
        public String aplId;
        public String aplStatus;
        public String exitRemarks;
        public String auditRemarks;
        public String auditUserName;
        public String appointmentTime;
        public String isSign;
        public String signDate;

    }
}
