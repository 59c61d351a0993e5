/*
 * Holds one survey question's id, title, owning survey, order number and creation date.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 调研问题的时候   有些相关的敏感字段
 */

public class ResearchQuesBean {

    public String id;
    public String title;
    public String surveyId;
    public Integer orderNumber;
    public String createDate;

}
