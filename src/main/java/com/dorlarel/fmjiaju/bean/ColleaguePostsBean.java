package com.dorlarel.fmjiaju.bean;

/**
 * Post entry. Its pinyin field is named namePinyin, not pinyin.
 */
public class ColleaguePostsBean {
    public String head;
    public String id;
    public String name;
    public String namePinyin;
}
