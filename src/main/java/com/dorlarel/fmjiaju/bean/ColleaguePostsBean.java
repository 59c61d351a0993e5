/*
 * Serializable post entry with id, name, head and a pinyin name.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ColleaguePostsBean implements Serializable {
    public String head;
    public String id;
    public String name;
    public String namePinyin;
}
