/*
 * Wraps a question-detail reply: a success flag, a status code, a message and the detail itself in
 * data.
 */
package com.dorlarel.fmjiaju.bean;

public class QuestionDetailBean {


    /**
     * data : 问题详情，见 QuestionInfoBean
     */


    public boolean success;
    public int status;
    public String message;

    public QuestionInfoBean data;

    public static class DataEntity {
    }

}
