package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:采购详情的下面的货品列表
 */

public class ReplenishDetailBean {

    /**
     * {
     "id" : 货品ID，
     "supplierid": 申请单id，
     "suppliername" :申请单id，
     "material" : 材质，
     "size" : 材质，
     "width" : 宽,
     "height" : 高,
     "depth" : 深,
     "color" : 材质，
     "unit" : 规格值,
     "number" : 订货数量,
     "sellprice" : 售价,
     "priceway" : 报价方式,
     "code" :编号,
     "typename1" : 分类1,
     "typename2" : 分类2
     }
     */
    public String id;
    public String supplierid;
    public String suppliername;
    public String material;
    public String size;
    /**
     * The dimensions and sellprice are boxed Doubles and number is a boxed Integer. Each is null
     * when unset, so unboxing needs a null check.
     */
    public Double width;
    public Double height;
    public Double depth;
    public String color;
    public String unit;
    public Integer number;
    public Double sellprice;
    public String priceway;
    public String code;
    public String typename1;
    public String typename2;
    /**
     * materialid through producetime are not in the sample above.
     */
    public String materialid;
    public String materialname;
    public String applyid;
    public String type;
    public String producetime;


}
