/*
 * Carries only a status code and a message, both as text.
 */
package com.dorlarel.fmjiaju.bean;

public class SpecialMessageBean {

    public String status;  //状态 0 1 404
    public String message; //信息
}
