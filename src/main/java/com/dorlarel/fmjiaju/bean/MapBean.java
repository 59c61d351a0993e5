/*
 * Serializable map point for a store or person with coordinates as strings, contact data and sales
 * figures; toMapBean fills the basic fields and compareTo ranks by custNumber.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class MapBean implements Serializable,Comparable<MapBean>{

	public String id;
	public String head;
	public String name;
	public String lng; //经度
	public String lat; //纬度
	public String address;
	public String tel;
	public String custNumber;
	public String orderNumber; //销售额
	public String sellNumber; //成交客户
	public String addcustomercount; //新增人数
	public String refurlprice; //退定额
	public String furlprice; //定额
	public String saleprice; //成交额
	public String ranking; //排名
	public String orderNo; //排名
	public String contractcount; //合同数
	public String orderCount;

	/**
	 * Sets only these eight fields; the sales, ranking and count fields keep whatever values they
	 * had.
	 */
	public void toMapBean(String id, String name, String head,
			String lng, String lat, String address,
			String tel, String custNumber) {
		this.id = id;
		this.name = name;
		this.head = head;
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		this.tel = tel;
		this.custNumber = custNumber;
	}

	@Override
	public int compareTo(MapBean another) {
		// Parses custNumber as double, reversed so larger counts sort first: 30 before 7.5; a null
		// count throws NullPointerException, non-numeric text throws NumberFormatException.
		return Double.valueOf(another.custNumber).compareTo(Double.valueOf(custNumber));
	}


	
	

}
