package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class SignInfoBean {
    
    /*"msg":{
        "date":"日期",
        "list":[
            {
                "id":"ID",//没用
                "userid":"用户id",//没用
                "singact":"签到类型"
                "singtype":"签到方式",//点击那个（签到或者外勤）
                "singtime":"签到时间",
                "systime":"系统时间",
                "username":"用户名",
                "errortype":"异常类型",
                "setruletime":"设置时间",
                "appeal":"申述",
                "isappeal":"是否申诉"
            }
        ]
    }
        "status":"200"}"*/

    public String date;
    /**
     * date covers the whole list, and each SignResultBean carries its own singtime and systime.
     */
    public List<SignResultBean> list;

}
