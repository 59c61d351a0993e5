package com.dorlarel.fmjiaju.bean;

public class ReplenishMaterialBean {

    /**
     * {
     * "id" : 货品ID，
     * "supplierid"： 申请单id，
     * "suppliername" : 申请单id，
     * "material" : 材质，
     * "size" : 材质，
     * "width" : 宽,
     * "height" : 高,
     * "depth"： 深,
     * "color" : 材质，
     * "unit" : 规格值,
     * "number" : 订货数量,
     * "sellprice" : 售价,
     * "priceway" : 报价方式,
     * "code" :编号,
     * "typename1" : 分类1,
     * "typename2" : 分类2
     * }
     */

    public String id;
    public String supplierid;
    public String suppliername;
    public String material;
    public String size;
    /**
     * The keys match ReplenishDetailBean, but width, height, depth, number and sellprice are text
     * here. Parse before arithmetic and convert when copying between the two.
     */
    public String width;
    public String height;
    public String depth;
    public String color;
    public String unit;
    public String number;
    public String sellprice;
    public String priceway;
    public String code;
    public String typename1;
    public String typename2;
    public String materialid;
    public String materialname;
    public String applyid;
    public String type;
    public String producetime;

}
