package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 返回异常错误的信息实体类
 * 返回数据格式如下：
 * "{"error":"找不到起草人信息，可能是当前用户为非法用户，请核实第548行",
 * "msg":false}"
 */

public class MsgErrorBean {

    /**
     * "{"error":"这里返回错误信息",                 如果String为空   表示正常
     *   "msg":false}"                   是否正常  boolean 正常为false
     *
     */

    public String error;
    /**
     * This is a primitive, so an unset value reads false, which the note above treats as normal.
     */
    public boolean msg;

}
