/*
 * Detail of one leave application: the application itself plus its files and history.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 申请记录详情的信息
 */
public class VacationInfoBean {

    public ApplyVacationBean bean;

    public List<ApprovalFileBean> files;

    public List<ApprovalHistoryBean> history;
}
