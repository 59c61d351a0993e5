/*
 * Serializable department node. parentid links it to its parent department by id.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ColleagueDeptsBean implements Serializable {
    public String head;
    public String name;
    public String pinyin;
    public String id;
    public String parentid;
}
