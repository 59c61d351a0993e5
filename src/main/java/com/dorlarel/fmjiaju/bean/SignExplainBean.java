/*
 * Holds the explanation of one sign-in record: the appeal, anomaly type, sign-in and system times,
 * sign-in type and content, all as strings.
 */
package com.dorlarel.fmjiaju.bean;

public class SignExplainBean {
    
    /*"{
        "appeal":"申述",
        "createtime":"创建时间",
        "errortype":"异常类型",
        "singtime":"签到时间",
        "singact":"签到类型",
        "content":"",
        "systime":"系统时间"
    }"*/

    public String appeal;
    public String createtime;
    public String errortype;
    public String singtime;
    public String singact;
    public String content;
    public String systime;

}
