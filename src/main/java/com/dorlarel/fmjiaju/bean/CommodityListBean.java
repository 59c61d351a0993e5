package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class CommodityListBean implements Serializable{
    public String code; // 编号
    public String name; // 商品名称
    public String img; // 商品图片
    public Integer standard; // 标准
    public String owner; // 品牌
    public String storeid; // 门店ID
    /**
     * Boxed Integers, so either price may be null when absent.
     */
    public Integer maxprice; // 最高价
    public Integer minprice; // 最低价
    public Integer isnew; //新品
    public Integer ishot; // 热卖
    public Integer isrecommend; // 推荐
    public Integer isline; // 上线
}
