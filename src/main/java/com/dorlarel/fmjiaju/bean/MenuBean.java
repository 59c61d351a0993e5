/*
 * Menu entry with an Integer code, a name and a URL; toMenuBean assigns all three at once.
 */
package com.dorlarel.fmjiaju.bean;

public class MenuBean {

	public Integer code;
	public String name; //标题
	public String url;

	public void toMenuBean(Integer code, String name, String url) {
		this.url = url;
		this.name = name;
		this.code = code;
	}

}
