/*
 * Login response: version and upgrade URL, a state flag and message, then the signed-in user's
 * ids, role, post, branch, business and department, QR codes, line and budget settings and several
 * URLs.
 */
package com.dorlarel.fmjiaju.bean;

public class LoginBean {

    public String upurl;
    public Integer online;
    public String vnum;//版本号
    /**
     * Boxed Boolean, so it may be null; unboxing it in a condition would then throw
     * NullPointerException.
     */
    public Boolean state;
    public String msg;
    public String lockUserID;
    public String lockUserName;
    public String lockRoleID;
    public String lockHead;
    public String lockUserQrcode;
    public String lockTKQrcode;
    public String lockUserPhone;
    public String lockBranchID;
    public String lockBranchName;
    public String lockPostType;
    public String lockUserSex;
    public String lockPostName;
    public String lockPostID;
    public String lockBusinessId;
    public String lockBelongDeptId;
    public String lockBranchURL;
    public String productURL;
    public String caseURL;
    public String activityURL;
    public String lines;//生产线字符串
    public String beforce;//是否支持预算编号
    public String lockBranchQrcode;
    public String lockHXID;//环信Id
    public String lockBranchTKQrcode;

}
