/*
 * Plain holder of four String fields, including count, which stays text.
 */
package com.dorlarel.fmjiaju.bean;

public class ActiveListBean {

    public String userId;
    public String openHead;
    public String userName;

    public String count;

}
