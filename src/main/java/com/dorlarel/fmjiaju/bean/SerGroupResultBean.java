/*
 * Holds the server reply when a chat group is created with members; t carries the resulting
 * ServiceGroupBean.
 */
package com.dorlarel.fmjiaju.bean;

import com.easemob.seceaseui.domain.ServiceGroupBean;

/**
 * @类描述:IM创建群主里面OA相关的数据     有群成员的时候
 */

public class SerGroupResultBean {

    public Integer status;        //状态值
    public String message;       //信息
    public ServiceGroupBean t;//创建群组的时候需要使用


}
