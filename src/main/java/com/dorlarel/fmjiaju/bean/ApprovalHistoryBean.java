/*
 * Plain holder for one approval history step: who acted, their department and post, the status,
 * the step name, and when it happened.
 */
package com.dorlarel.fmjiaju.bean;

public class ApprovalHistoryBean {

    public String userhead;
    public String username;
    public String status;
    public String userpost;
    public String endtime;
    public String userdept;
    public String infotype;
    public String actname;
    public String info;
}
