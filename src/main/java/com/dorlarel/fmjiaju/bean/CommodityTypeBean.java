package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recursive tree: subset holds more nodes of this same type.
 */
public class CommodityTypeBean implements Serializable{
    public String id; // 节点编号
    public String parentid; // 上级节点
    public Integer sort; // 排序
    public String name; // 节点名称
    public Integer state; // 状态
    public String owner; // 所属
    public Integer materialnum; // 档案数量
    public List<CommodityTypeBean> subset; // 子节点（对应档案）
}
