/*
 * One reason entry with its id, content text and the id of its type.
 */
package com.dorlarel.fmjiaju.bean;

public class FailReasonListBean {

    public String id;
    public String content;
    public String typeId;


}
