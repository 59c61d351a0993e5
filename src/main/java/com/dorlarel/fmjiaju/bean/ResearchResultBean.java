package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 调研问卷的回答   提交数据的时候
 */

public class ResearchResultBean {

    public String surveyId;      //问卷ID
    public String signature;    //摘要

    /**
     * The sample below sends userId and guideId on each answer, not on this wrapper.
     */
    public List<QuestionResultsBean> questionResults;//回答内容


}

/*
{
    "surveyId":"问卷ID",
    "signature":"摘要",
    "questionResults":[{
      "questionId":"问题ID",
  "userId":"员工ID",
  "guideId":"向导ID",
  "result":"答案，选择题为选项ID，调研题为填写的内容"
}]
}
        */
