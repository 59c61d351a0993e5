package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述:巡店列表
 * {
 * "id":"db079b758ed44af98980544fc99b771a",    巡店对象ID
 * "userId":"",                                修改人
 * "cycleDate":"2017-02-27",                   周期日期
 * "status":0,                                状态（1：已删除，0：无效）
 * "createUserId":"",                          创建人ID
 * "createDate":"2017-02-27 12:08:31",         创建时间
 * "storeNum":2,                              巡店个数
 * "storeDo":1,                               巡店完成个数
 * "storeNoDo":1,                             巡店没有完成的个数
 * "user":{},                                 修改人信息
 * "patrol":{},                               巡店规则信息
 * "results":[]                              巡店结果信息（里面主要是颜色判定）
 * }
 */

public class PatrolResultCycleBean implements Serializable {

    public String id;
    public String userId;
    public String cycleDate;

    /**
     * The counts default to 0, so unboxing a bean built without them gives zero, not a
     * NullPointerException. In the sample, storeDo 1 plus storeNoDo 1 equals storeNum 2.
     */
    public Integer storeNum = 0;
    public Integer storeDo = 0;
    public Integer storeNoDo = 0;

    public String createDate;
    public String createUserId;

    /**
     * patrolId is not in the sample above.
     */
    public String patrolId;

    public ColleagueUsersBean user;
    public PatrolBean patrol;
    public List<PatrolResultBean> results;


}
