package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 给服务器发的问卷调查
 */
public class SubmitResearchBean {

    /**
     * 问卷id
     */
    public String surveyId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 导购id
     */
    public String guideId;

    /**
     * 加签
     */
    public String signature;

    /**
     * 题目结果
     */
    public List<QuesResultBean> questionResults;
}
