package com.dorlarel.fmjiaju.bean;

/**
 * fileorder is a primitive int, so it defaults to 0 when unset.
 */
public class CommodityImgBean {
    public String id; // ID
    public String materialcode; // 商品档案CODE
    public String filename; // 图片名称
    public String fileurl; // 图片路径
    public String filesize; // 图片大小
    public int fileorder; // 排序
}
