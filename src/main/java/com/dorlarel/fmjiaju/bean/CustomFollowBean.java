/*
 * Holds one team member's record; the leader flag userBelongId is a String, so compare it as text.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * 班组人员
 */
public class CustomFollowBean {
    public String id;
    public String userId;
    public String userName;
    public String userHead;
    public String userBelongId;//1班长，0组员
}
