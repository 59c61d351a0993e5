/*
 * Serializable holder for a leave request with fifteen String fields. starttime, endtime and hours
 * are kept as text, so no range or duration check happens here.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ApplyVacationBean implements Serializable {

    public String id;
    public String code;
    public String userid;
    public String username;
    public String userdept;
    public String userpost;
    public String reason;
    public String starttime;
    public String endtime;
    public String hours;
    public String description;
    public String applytime;
    public String title;
    public String result;
    public String usercode;

    /**
     * Sets the nine fields passed in. id, code, applytime, title, result and usercode keep their
     * previous values, which are null on a fresh instance.
     */
    public void toApplyVacationBean(String userid, String username, String userdept, String userpost, String reason, String starttime, String endtime, String hours, String description) {
        this.userid = userid;
        this.username = username;
        this.userdept = userdept;
        this.userpost = userpost;
        this.reason = reason;
        this.starttime = starttime;
        this.endtime = endtime;
        this.hours = hours;
        this.description = description;
    }
}
