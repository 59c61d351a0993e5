package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 网络请求返回数据实体类
 */

public class MsgBean {

}
