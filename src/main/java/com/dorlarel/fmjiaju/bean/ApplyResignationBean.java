/*
 * Serializable holder for a resignation request. All twelve fields are Strings, so resigntime and
 * applytime stay as unparsed text.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ApplyResignationBean implements Serializable {
    public String id;
    public String code;
    public String userid;
    public String username;
    public String userdept;
    public String userpost;
    public String resigntime;
    public String reason;
    public String description;
    public String applytime;
    public String title;
    public String result;

    /**
     * Fills only the seven fields passed in. id, code, applytime, title and result keep their
     * previous values, which are null on a new instance.
     */
    public void toApplyResignationBean(String userid, String username, String userdept, String userpost, String resigntime, String reason, String description) {
        this.userid = userid;
        this.username = username;
        this.userdept = userdept;
        this.userpost = userpost;
        this.resigntime = resigntime;
        this.reason = reason;
        this.description = description;
    }
}
