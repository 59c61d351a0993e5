/*
 * One evaluation record with author, store, order and colleague details, plus a level, content and
 * counts.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class EvaluationListBean {

    public String id;
    public String userId; //用户ID
    public String userHead; //用户头像
    public String userName; //用户名称
    public String storeId;//店铺ID
    public String belongDeptId;
    public String orderId;//订单ID

    public Integer level;
    public String content;
    /**
     * The good, middle and bad counts are Strings, so convert them before any arithmetic.
     */
    public String goodCount;
    public String noonCount;
    public String badCount;
    public String status;
    public String number;
    public String createDate; //创建日期

    public ColleagueUsersBean guide;//同事信息
    public String guideId;//同事ID

    /**
     * Recursive: each reply is itself an EvaluationListBean that can carry its own comments, so
     * replies form a tree.
     */
    public List<EvaluationListBean> comments;

}
