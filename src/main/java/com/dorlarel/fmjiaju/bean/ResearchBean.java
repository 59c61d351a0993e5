/*
 * Holds a survey sheet: its time, style and summary, the answers as title and result pairs, and
 * the list of questions. Each kind of item is modelled by a nested class.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class ResearchBean {

    /**
     * {
     * “qtime”:调研时间,
     * “type”:问卷风格,
     * “signature”:摘要,
     * “result”:”R4XQ_FLAG-否,H9XQ-FLAH2-否,mobile-否”
     * “questionS”:[
     * { “id”:问题ID,
     * “surveyId”:问卷ID,
     * “title”:”问题标题”
     * }
     */

    public String qtime;
    public String type;
    public String signature;
    public List<ResultBean> result;
    public List<QuestionBean> questions;

    /**
     * Static nested, so instances can be created without an enclosing ResearchBean.
     */
    public static class ResultBean {
        public String title;
        public String result;
    }

    public static class QuestionBean {
        public String id;
        public String surveyId;
        public String title;

    }

}
