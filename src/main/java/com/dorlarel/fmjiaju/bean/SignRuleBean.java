package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 签到规则的实体类
 */

public class SignRuleBean {
    
    /*"id":"签到时间id",
        "orgid":"机构id",
        "signintime":"签到时间",
        "signouttime":"签退时间",
        "latelong":"纬度",
        "longitude":"经度",
        "ipaddress":"地址",
        "singtype":"当前打卡类型",
        "workday":"工作日",
        "title":"签到配置名称",
        "day0":"周日",
        "day1":"周一",
        "day2":"周二",
        "day3":"周三",
        "day4":"周四",
        "day5":"周五",
        "day6":"周六"*/

    public String id;
    public String orgid;
    public String signintime;
    public String signouttime;
    /**
     * lat, lon and ip stand where the note lists latelong, longitude and ipaddress. location and
     * signtimeid are not in the note.
     */
    public String lat;
    public String lon;
    public String ip;
    public String singtype;
    public String location;
    public String title;
    public String signtimeid;

    /**
     * day0 is Sunday through day6 Saturday, following the note.
     */
    public String day0;
    public String day1;
    public String day2;
    public String day3;
    public String day4;
    public String day5;
    public String day6;
}
