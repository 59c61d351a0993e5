/*
 * Models one product line of a design order. Nearly every field starts with a default: amounts
 * hold the text "0", other text fields hold an empty string, and the three Integer fields hold 0.
 * Code reading a fresh instance can therefore parse amounts or show text without null checks,
 * except for the three id fields at the top.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:oms_order_product表设计单商品表
 */

public class OmsOrderProductBean {
    /**
     * id, orderId and productId have no initializer and stay null until assigned, unlike every
     * field below them.
     */
    public String id;
    public String orderId;//                         "设计单id",
    public String productId;//                       "商品分类＋确认规格",
    /**
     * new String("0") gives each instance its own String object rather than the shared literal, so
     * equals("0") is true but == "0" is false.
     */
    public String num= new String("0");//                           "下单数量",
    public String price= new String("0");//                         "售价",
    public String discount= new String("0");//                      "折扣",
    public String coefficientPrice= new String("0");//                "系数价格",
    public String productPrice= new String("0");//                    "货品合价",
    /**
     * Text fields default to "", so on a fresh instance concatenation or display shows nothing
     * rather than the word null.
     */
    public String roomNumber = "";//                "房间号",
    public String jpgName = "";//                      "图片名称",
    public String jpgPath= "";//                       "图片路径",
    public String kidName= "";//                       "清单范本名称",
    public String kidPath= "";//                       "清单范本路径",
    /**
     * stockUp, series and status are boxed Integers preset to 0, so unboxing them on a fresh
     * instance does not throw NullPointerException.
     */
    public Integer stockUp= 0;  //                        "是否为备货单品（0:不是,1:是）",
    public String backNum= new String("0");//                       "需还货数量",
    public String nowNum= new String("0");//                        "预约发货/还货数量",
    public Integer series= 0;//                           "配方号",
    public String material= "";  //                      "材质（下单条信息上单品信息中的材质）",
    public String materialCoefficient= new String("0");//             "材质系数",
    public String mainColor= "";//                     "主色",
    public String assistColor= "";//                    "辅色",
    public String matchColor= "";//                     "配色",
    public String minPrice= new String("0");//                       "底价",
    public String createProductRemarks= "";//          "货品说明",
    public String createProductTime= "";//             "采购需求生成时间",
    public String createProductUser= "";//             "采购需求生成人ID",
    public String categoryF= "";//                     "商品一级分类",
    public String categoryS= "";//                     "商品二级分类",
    public String categoryT= "";//                     "商品三级分类",
    public String code= "";//                          "编号",
    public String name= "";//                          "名称",
    public String standard= "";//                      "规格",
    public String domesticPrice= new String("0");//                  "参考市场价",
    public String importPrice= new String("0");//                    "进货价",
    public String remarks= "";//                        "备注",
    public String coverIconS= "";//                     "二级分类图标",
    public String coverIconF= "";//                     "一级分类图标",
    public String createTime= "";//                     "创建时间",
    public String categoryFName= "";//                  "一级分类名称",
    public String categorySName= "";//                  "二级分类名称",
    public String categoryTName= "";//                  "三级分类名称",
    public Integer status= 0;//                           "状态",
    public String annexUserPath= "";//                  "客户自定义图片（人为自定义）"废弃
}
