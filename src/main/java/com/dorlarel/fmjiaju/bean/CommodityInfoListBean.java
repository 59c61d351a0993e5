package com.dorlarel.fmjiaju.bean;

public class CommodityInfoListBean {
    public String id;
    public String code; // 编号
    public String name; // 商品名称
    public Integer sellprice; // 售价
    public String mark; // 标签
    public Integer standard; // 标准
    public String size; // 规格
    public String info; // 说明
    public String mg; // 附图
    public String subsetcode;
    public String color; // 颜色
    /**
     * These flags are boxed Integers and may be null. Reading them as int without a check throws.
     */
    public Integer isrecommend; // 推荐
    public Integer ishot; // 热卖
    public Integer isnew; //新品
    public Integer isline; // 上线
}
