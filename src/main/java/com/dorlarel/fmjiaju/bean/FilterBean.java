/*
 * Serializable filter option; toFilterBean sets title, description, position and id in one call,
 * storing nulls as given.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {

	public String title; //标题
	public String des; //描述
	public Integer position; //位置
	public String id;

	public void toFilterBean(String title, String des, Integer position, String id) {
		this.title = title;
		this.des = des;
		this.position = position;
		this.id = id;
	}

}
