/*
 * Serializable holder for one approval work item. It links activity, work item, process, template
 * and business ids with creator details and status, all as unvalidated Strings.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ApprovalBean implements Serializable{
    public String type;
    public String activityid;
    public String workitemid;
    public String processid;
    public String actname;
    public String templateactid;
    public String templateid;
    public String biztypeid;
    public String bussinesscode;
    public String bussinessname;
    public String bussinessid;
    public String cusername;
    public String cuserhead;
    public String cuserdept;
    public String cuserpost;
    public String begintime;
    public String status;
    public String createuser;
}
