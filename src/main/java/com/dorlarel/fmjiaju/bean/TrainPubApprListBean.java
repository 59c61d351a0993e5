/*
 * One entry in the training sign-up list; userCode is the only int field, and everything else is
 * text.
 */
package com.dorlarel.fmjiaju.bean;

public class TrainPubApprListBean {

    public String id;
    public String empName;
    public String deptName;
    public String roleName;
    public String isSign;
    public int userCode;
    public String auditStatus;
    public String auditStatusName;
    public String head;
    public String appointmentTime;

}
