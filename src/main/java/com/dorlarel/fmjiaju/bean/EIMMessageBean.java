/*
 * Exposes the fields of IMMessageBean through getters, with getContent returning msg. data is
 * passed to the superclass but has no getter here.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * IMMessageBean read through getters: getContent is the message text (msg).
 */
public class EIMMessageBean extends IMMessageBean {

    public EIMMessageBean(String msgId, long time, String msg, String type, String data) {
        super(msgId, time, msg, type, data);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
