/*
 * Serializable store entry with an address. upDeptId refers to a department by id.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ColleagueStoresBean implements Serializable {

    public String id;
    public String name;
    public String head;
    public String address;
    public String upDeptId;
    public String pinyin;
}
