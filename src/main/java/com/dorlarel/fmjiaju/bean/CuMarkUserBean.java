package com.dorlarel.fmjiaju.bean;

/**
 * A mark on a customer. belong and user hold nested beans, and store holds the marking store.
 */
public class CuMarkUserBean {

    public String sourceName; // 来源名称
    public CuBelongBean belong; // 归属信息
    public String markId; //标记编号
    public String sourceId; // 来源ID
    public String userId; //客户ID
    public String markName; // 标记名称
    public Integer type; // 标记类型
    public String createDate; //创建时间
    public String storeId; //标记门店
    public String id;
    public ColleagueStoresBean store; // 标记门店
    public CuUserBean user; // 客户个人信息
}
