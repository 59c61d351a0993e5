package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述:特殊订单列表    bean   指得是物流驳回的
 */

public class SpecialListBean implements Serializable{

    public String branchName;       //所属分支
    public String createTime;       //物流驳回时间
    public String custName;  //客户名称
    public String designerName; //设计员名称
    public String mobile;           //客户手机号
    public String openHead;         //开单(包括设计单号，设计员)
    public String orderFlag;        //APP展示工具类型（OMS：OMS下单;DEPA_PROJECT:初次下单;DEPA_PROJECT_W:微信下单;DEPA_PROJECT_2：修改中下单）
    public String orderId;          //设计单号
    /**
     * status is a boxed Integer, so check it for null before comparing it to an int.
     */
    public Integer status;     //分公司接单状态
}
