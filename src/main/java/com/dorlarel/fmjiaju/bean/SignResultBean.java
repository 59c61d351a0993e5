package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述: 签到/外勤的结果
 */

public class SignResultBean implements Serializable {
    
    /*"id":"ID",                //没用
      "userid":"用户id",        //没用
      "singact":"签到类型"
      "singtype":"签到方式",     //点击那个（签到或者外勤）
      "singtime":"签到时间",
      "systime":"系统时间",
      "username":"用户名",
      "errortype":"异常类型",
      "setruletime":"设置时间",
      "appeal":"申述",
      "isappeal":"是否申诉"*/


    public String id;
    /**
     * Kept although the note marks id and userid unused. All eleven fields are text.
     */
    public String userid;
    public String singact;
    public String singtype;
    public String singtime;
    public String systime;
    public String username;
    public String errortype;
    public String setruletime;
    public String appeal;
    /**
     * isappeal is text, not a boolean, and appeal holds the appeal itself.
     */
    public String isappeal;
}
