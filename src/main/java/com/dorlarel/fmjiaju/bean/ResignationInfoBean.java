/*
 * Groups what the resignation page shows: handover files, approval history and the application
 * itself.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 离职申请页面的数据
 */

public class ResignationInfoBean{

    public List<ApprovalFileBean> files;    //交接文件
    public List<ApprovalHistoryBean> history;      //审批历史
    public ApplyResignationBean bean;


}
