/*
 * Describes a store-patrol rule with its date range, cycle and target count, plus nested patrol
 * user, results and cycles. toPatrolBean fills the fields a caller submits, and the Serializable
 * type lets the whole rule be passed on.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述:巡店任务类   table 用上
 * 样例数据：
 * "{"startDate":"2016-01-01",                  规则开始日期
 * "endDate":"2016-12-31",                      规则结束日期
 * "status":1,                                  状态（-1：无效任务，0：草稿，1：有效任务，2：已删除）
 * "cycleType":1,                               周期类型（1-周，2-月，3-自定义）‘
 * "cycleValue":"0,2,4",                        周期值，如1,2,3或者01,02,31，自定义时为空
 * "total":10,                                  周期巡店总数目
 * "createDate":"2017-01-15 12:19:10",          创建时间
 * "users":[]}"                                 巡店人信息
 */

public class PatrolBean implements Serializable {

    /**
     * toPatrolBean never sets id, so a bean built only that way has a null id.
     */
    public String id;
    public String userId;
    public String startDate;
    public String endDate;
    /**
     * status, cycleType and total are boxed Integers that start null, so unboxing them before they
     * are set throws NullPointerException.
     */
    public Integer status;
    public Integer cycleType;
    public String cycleValue;
    public Integer total;
    public String createDate;
    public String createUserId;

    public ColleagueUsersBean user;
    public List<PatrolResultBean> results;
    public List<PatrolResultCycleBean> cycles;

    /**
     * Copies nine arguments into fields and stores results as the same list reference; id,
     * createDate, user and cycles are left as they were.
     */
    public void toPatrolBean(String userId, String startDate, String endDate, Integer status,
                             Integer cycleType,String cycleValue, Integer total, String createUserId,
                             List<PatrolResultBean> results){
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.cycleType = cycleType;
        this.cycleValue = cycleValue;
        this.total = total;
        this.createUserId = createUserId;
        this.results = results;
    }

    }
