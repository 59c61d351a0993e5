/*
 * Holds one answer in a survey submission, tying a question and its result to a user, guide, store
 * and department.
 */
package com.dorlarel.fmjiaju.bean;

public class QuestionResultsBean {

    public String createDate;
    public String guideId;
    public String userId;
    public String id;

    public String deptId;
    public String surveyId;
    public ResearchQuesBean question;
    public String questionId;
    public Integer result;

    public String resultId;
    public String storeId;

}
