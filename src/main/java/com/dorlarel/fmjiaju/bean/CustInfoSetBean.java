/*
 * Holds one configurable info entry with id, name, display nickname, info text, sort order, status
 * and department id.
 */
package com.dorlarel.fmjiaju.bean;

public class CustInfoSetBean {
    public String createDate;
    public String deptId;
    public String id;
    public String info;
    public String name;
    public Integer orderNumber;
    public Integer status;
    public String zhName; //昵称
}
