package com.dorlarel.fmjiaju.bean;

/**
 * Department entry that points to its parent through parentid.
 */
public class ColleagueDeptsBean {
    public String head;
    public String name;
    public String pinyin;
    public String id;
    public String parentid;
}
