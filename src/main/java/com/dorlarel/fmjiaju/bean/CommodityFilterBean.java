/*
 * Serializable filter with four boxed Integer criteria, each of which may be null.
 * toCommodityFilterBean overwrites all four at once, so pass the current values for any that
 * should stay.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class CommodityFilterBean implements Serializable{
    public Integer label; // 标签
    public Integer online; // 上下线
    public Integer order; // 降序升序
    public Integer standard; // 价格条件查询

    public void toCommodityFilterBean(Integer label, Integer online, Integer order, Integer standard) {
        this.label = label; // 标签
        this.online = online; // 上下线
        this.order = order; // 降序升序
        this.standard = standard; // 价格条件查询
    }


}
