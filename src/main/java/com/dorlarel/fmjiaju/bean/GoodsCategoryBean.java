/*
 * Id and name pair; its toString(String, String) is a setter that overloads, not overrides,
 * Object.toString.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class GoodsCategoryBean implements Serializable {
	public String id; //机构/品牌id
	public String des; //名字

	public void toString(String id, String des) {
		this.id = id;
		this.des = des;
	}


}
