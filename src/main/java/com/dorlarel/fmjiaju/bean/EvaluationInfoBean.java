package com.dorlarel.fmjiaju.bean;

public class EvaluationInfoBean {

    /**
     * Every count is boxed and may be null.
     */
    public String level; //店铺口碑
    public Integer goodComm;//好评数
    public Integer normalComm; //中评数
    public Integer badComm; //差评数
    public Integer countComm; //总评数
}
