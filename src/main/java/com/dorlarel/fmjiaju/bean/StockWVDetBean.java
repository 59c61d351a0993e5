package com.dorlarel.fmjiaju.bean;

public class StockWVDetBean {

    public String id;
    public String stockwvid;  //问题件计划ID
    public String stockid;    //对应商品ID
    public String name;       //商品名称
    /**
     * number is a Double, so fractional quantities fit. width, height and depth are boxed and null
     * when unset.
     */
    public Double number;  //发货数量
    /**
     * This is boxed, so standard == 1 throws NullPointerException when standard is null.
     */
    public Integer standard;   //规格标准（1是标准件，0是问题件）不需要显示
    public String code; //编号
    public String material;   //材质
    public String size;        //尺寸
    public Double width;           //宽度
    public Double height; //高度
    public Double depth; //深度
    public String unit;       //单位
    public String batch;//批次
    public String color;       // 颜色
    public String type;       //商品ID（废弃）
    public String status;     //库房ID（废弃）
    public String typename1;  //一级分类名称
    public String typename2;  //二级分类名称
    public String materialid; //材质ID
    public String positioncode;  //货品位置编号
    public String wvdate;  //生成日期
}
