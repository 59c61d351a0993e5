package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:IM创建群主里面OA相关的数据   没有群成员的时候
 */

public class SerGroupAddResultBean {

    public Integer status;        //状态值
    public String message;       //信息
    /**
     * t is a Boolean here, while SerGroupResultBean uses the same name for a group object.
     */
    public Boolean t;//创建群组的时候需要使用


}
