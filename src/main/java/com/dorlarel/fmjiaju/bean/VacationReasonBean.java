package com.dorlarel.fmjiaju.bean;

/**
 * 请假理由
 */
public class VacationReasonBean {

    /**
     * id
     */
    public String id;

    /**
     * 理由
     */
    public String reason;
}
