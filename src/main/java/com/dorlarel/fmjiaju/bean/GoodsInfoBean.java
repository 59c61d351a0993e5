/*
 * Serializable product detail with logo, title, prices as strings, product number and lists of
 * images, labels, specifications and colours.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoBean implements Serializable{
	public String url; //品牌logo
	public String title; //商品标题
	public String originalPrice; //原价
	public String nowPrice; //现价
	public String productNum; //商品编号
	public List<String> imgs; //多张图片
	public List<String> labels; //标签
	public List<String> specifications; //规格
	public List<String> color; //颜色

	/**
	 * Returns nothing and only assigns fields; labels comes before imgs in the parameters, and the
	 * lists are stored by reference, so later changes to them show here.
	 */
	public void toString(String url, String title, String originalPrice,
			String nowPrice, List<String> labels, List<String> imgs,String productNum,List<String> specifications,List<String> color) {
		this.url = url;
		this.title = title;
		this.originalPrice = originalPrice;
		this.nowPrice = nowPrice;
		this.labels = labels;
		this.imgs = imgs;
		this.productNum = productNum;
		this.specifications = specifications;
		this.color = color;
	}

}
