/*
 * toPatroResultScoreBean sets id, name and score but not value. value stays 0 until it is assigned
 * directly.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * 巡店评分项：id、名称，value 是提交和返回的分值，score 是评分表里显示的文字
 */
public class PatrolResultScoreBean implements Serializable {

    public String id;
    public String name;
    public int value;
    public String score;

    public void toPatroResultScoreBean(String id, String name, String score) {
        this.id = id;
        this.name = name;
        this.score = score;
    }
}
