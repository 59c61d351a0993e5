package com.dorlarel.fmjiaju.bean;

public class DiscountListBean {

    public String id;//主键ID
    public Integer type; //0 打折活动 1 满减活动
    public Integer storetype;//0店内打折 1互联网
    public Integer producttype; //0通用商品 1指定商品
    public String title; //标题
    public String info; // 活动描述，并可以添加商品信息、活动注意事项等
    public String url; //banner图片地址
    public String startdate; //开始时间
    public String enddate; //结束时间
    /**
     * A fraction of the price: 9折 is 0.9, so 1000 × 0.9 = 900.
     */
    public Double discount; //折扣（例：打9折，就是0.9）
    public Double dismoney; //满减金额（文字，例：满1000元）
    public Double basemoney;//基础金额（文字，例：送100元抵扣券）
    /**
     * A String code, so compare against "0" to "3" as text.
     */
    public String state;//状态（0.未启动 1.启动 2. 过期 3. 关闭 ）
    public String qrcode; //二维码
    public String mark;//活动备注
    public String creatuser;//创建人
    public String creatusername;//创建人名字
    public String creatdate;//创建时间
}
