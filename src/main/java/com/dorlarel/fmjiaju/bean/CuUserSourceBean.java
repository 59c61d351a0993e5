/*
 * Holds one record's id, name, department id, creation date and int status and type codes.
 */
package com.dorlarel.fmjiaju.bean;

public class CuUserSourceBean {

    public String createDate;
    public String deptId;
    public String id;
    public String name;
    public int status;
    public int type;

}
