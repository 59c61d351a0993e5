/*
 * Describes one promotional activity, storing every value, including type, discount and the
 * amounts, as a String, so callers must parse numbers themselves.
 */
package com.dorlarel.fmjiaju.bean;

public class FMActivity {
    public String id;
    public String info;//活动类别
    /**
     * Holds a digit code as text, so compare against strings such as "1", not ints.
     */
    public String type;//活动类别(1打折金额 2 优惠金额)
    public String state;
    public String creatuser;
    public String producttype;
    public String creatusername;
    public String creatdate;
    public String startdate;
    public String enddate;
    public String url; //banner图片地址
    public String userget; //是否允许优惠券领取（0.不允许 1. 允许）
    public String mark; // 活动备注
    public String qrcode;
    public String discount;// 折扣
    public String dismoney;
    public String basemoney;
    public String title;
    public String isallstore;
    public String productnames;//适用品牌

    public String atype;

    
}
