/*
 * Image URL with description; toString(String, String) is a setter that overloads Object.toString.
 */
package com.dorlarel.fmjiaju.bean;

public class ImageDesBean {

	public String url;
	public String des;
	
	public void toString(String url, String des) {
		this.url = url;
		this.des = des;
	}

}
