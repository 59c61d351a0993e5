package com.dorlarel.fmjiaju.bean;

public class MaterialBean {
    public String id;
    public String orderId;//订单ID
    public String productId;//商品ID
    public String type; //派单类型
    public String productName;//商品名称
    public String productCode; //商品编号
    public String suppId;
    public String size; //户型面积
    public String width;//宽度
    public String height;//高度
    public String depth;//深度
    public String ratio; //收尺比例
    public String num; //数量
    public String priceWay;//定价方式
    public String productPrice;//商品报价
    public String commodityId;//商品链ID
    /**
     * Compare as text: "0" or "1".
     */
    public String settlement;//是否结算（0 不结算 1 结算）
    public String remarks;//备注
    public String producetime;//上门材料时间（开工时间）
    public String roomCode;//房间编码
    public String roomRemark;//房间备注
    public String createUser;//创建人
    public String createTime;
    /**
     * Compare as text: "0" for 件, "1" for 条.
     */
    public String unit;//单位 ：0 件  1条
    public String material; //材质
    public String color; //颜色
    public String price; //价格

    /**
     * Sets seven fields and leaves the others unchanged; ratio comes before width in the parameter
     * order.
     */
    public void toMaterialBena(String productName, String ratio, String width,
                               String height, String depth, String productPrice,
                               String num) {
        this.productName = productName;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.productPrice = productPrice;
        this.num = num;
    }



}
