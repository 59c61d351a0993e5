package com.dorlarel.fmjiaju.bean;

public class CouponListBean {
    public String id; // 优惠券id
    public String batch; // 批次号
    public String creatuser; // 创建人userid
    public String creatusername; //创建人姓名
    public String creatdate; // 创建时间
    /**
     * Boxed amounts may be null. basemoneyString and moneyString are separate fields that this
     * class never keeps in step with them.
     */
    public Integer basemoney; // 最小付款金额
    public Integer money; // 优惠券面额
    public String qrcode; // 优惠券二维码
    public Integer userget; // 用户领取数量（特定门店，用户仅可领取一次，称：用户最多可领取数量）
    public Integer allget; // 用户领取数量（特定门店，用户仅可领取一次，称：限制领取总量）
    public Integer allnumber; // 限制领取总数
    public String info; //优惠券活动描述
    public String startdate; //结转时间
    public String enddate; // 到期时间
    public String startuse; // 【*】使用时间
    public String enduse;  //【*】到期使用时间
    public String state; // 状态（001正常，002过期，003下线）
    public String mark; // 备注
    /**
     * These are Integers, so a code written as 010 is held as 10, and 011 as 11.
     */
    public Integer storetype; // 门店范围 （010 限制、011 不限）
    public String productnames; // 产品名称
    public Integer producttype; // 产品范围：（010 限制 、011  不限）
    public Integer pushtype; // （010 积分推送、011  普通推送）
    public Integer ispush; // 是否已推送

    public String basemoneyString;
    public String moneyString;

}
