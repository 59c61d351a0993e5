/*
 * Serializable colleague record. sex is a boxed Integer that can be null, and upDeptId and
 * belongStoreId refer to a department and a store by id.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ColleagueUsersBean implements Serializable{

    public String post;
    public String id;
    public String upDeptName;
    public Integer sex;
    public String pinyin;
    public String upDeptId;
    public String ringUserName;
    public String head;
    public String name;
    public String userName;
    public String belongStoreName;
    public String belongStoreId; //所属门店id
    public String mobile;
}
