package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:商品类
 */

public class OmsProductBean {

    /**
     * These are the same product columns as the tail of OmsOrderProductBean, but with no defaults,
     * so every field starts null.
     */
    public String id;       //                编号",
    public String categoryF;//             "商品一级分类",
    public String categoryS;//             "商品二级分类",
    public String categoryT;//             "商品三级分类",
    public String code;//                  "商品编号",
    public String name;//                  "商品名称",
    public String standard;//              "规格",
    /**
     * Prices are kept as text, so parse them before any arithmetic.
     */
    public String domesticPrice;//          "市场价",
    public String importPrice;//            "进货价",
    public String remarks;//                "备注",
    public String coverIconS;//             "二级分类图标",
    public String coverIconF;//             "一级分类图标",
    public String createTime;//             "创建时间",
    public String categoryFName;//          "一级分类名称",
    public String categorySName;//          "二级分类名称",
    public String categoryTName;//          "三级分类名称"

}
