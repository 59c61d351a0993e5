/*
 * Represents one patrol result for a store, linked back to its rule through patrolId and the
 * nested patrol. It carries photo files and score lists, and is Serializable.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述: 巡店结果对象PatrolResult(patroResult)
 * 主要数据结构
 * {
 * "id":"0b0564a598a54191a829e2e9e0294d05",       巡店结果ID
 * "patrolId":"c087e0100cb34d2e87e5f476b6dd0a48", 巡店对象ID
 * "storeId":"001774edde98414f8df893cc80f4f46b",   店面ID
 * "userId":"",                                    负责人ID
 * "content":"巡店内容",                           文字内容
 * "createDate":"2017-02-27 11:40:00",             创建时间
 * "status":0,                                    状态（1：已删除，0：无效）
 * "store":{},                                    店面信息
 * "user":{},                                     负责人信息
 * "files":[],                                    巡店照片集合
 * "patrolScore":[]                               巡店评分项集合
 * }
 */

public class PatrolResultBean implements Serializable {

    public String id;
    public String patrolId;
    public String storeId;
    public String userId;
    public String content;
    public String createDate;
    /**
     * status is a boxed Integer and starts null.
     */
    public Integer status;

    public ColleagueStoresBean store;
    public ColleagueUsersBean user;
    public PatrolBean patrol;

    public List<PatrolResultFileBean> files;
    /**
     * patrolScore and scores share the element type PatrolResultScoreBean but are separate lists,
     * and nothing here copies one into the other.
     */
    public List<PatrolResultScoreBean> patrolScore;
    public List<PatrolResultScoreBean> scores;



    /**
     * Sets five fields; storeId, createDate, the three nested objects and all three lists stay as
     * they were.
     */
    public void toPatrolResultBean(String id, String patrolId, String userId, String content, Integer status){
        this.id = id;
        this.patrolId = patrolId;
        this.userId = userId;
        this.content = content;
        this.status = status;
    }
}
