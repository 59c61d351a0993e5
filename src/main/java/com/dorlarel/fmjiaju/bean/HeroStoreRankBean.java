/*
 * Store ranking row with user id, name, post, head image, phone, count and hxID, all strings.
 */
package com.dorlarel.fmjiaju.bean;

public class HeroStoreRankBean {
	
	public String userID;
	public String userName;
	public String postName;
	public String headURL;
	public String phone;
	public String count;
	public String hxID;
	
	
}
