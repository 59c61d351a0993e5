/*
 * Customer ranking entry whose compareTo parses custNumber as int and orders descending, so 12
 * sorts before 5; a null or non-numeric count throws NumberFormatException.
 */
package com.dorlarel.fmjiaju.bean;

public class HeroCustListBean implements Comparable<HeroCustListBean>{
	
	public String id;
	public String name;
	public String head;
	public String custNumber;
	public String orderNo;

	@Override
	public int compareTo(HeroCustListBean another) {
		return Integer.valueOf(another.custNumber).compareTo(Integer.valueOf(custNumber));
	}

}
