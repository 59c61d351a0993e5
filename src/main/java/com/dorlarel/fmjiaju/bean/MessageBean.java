/*
 * Generic response holding status, type, message text and an untyped payload t that callers must
 * cast.
 */
package com.dorlarel.fmjiaju.bean;

public class MessageBean {

    public int status;
    public String message;
    public int type;
    public Object t;
}
