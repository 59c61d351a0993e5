/*
 * Serializable pool entry pairing a CuUserBean with store and user ids, a distance band name and a
 * distance as text.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class GrabPoolBean implements Serializable {
	public String id; //微信ID
	public CuUserBean user;
	public String storeId; //机构ID
	public String userId; //用户ID
	public String distanceName; //区间
	public String distance; //距离
	public String createDate;
}
