package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 新人添加日期实体类
 * 返回数据格式如下：
 * ""msg":{
 * "newAddTime":"2017-02-02"
 * }
 * }"
 */

public class NewAddTimeBean {
    /**
     * The date stays as text in the yyyy-MM-dd form of the sample and is never parsed here.
     */
    public String newAddTime;
}
