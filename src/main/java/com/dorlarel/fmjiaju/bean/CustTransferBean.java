/*
 * Holds a user's id, name, head image and the lockHXID string, with public fields only.
 */
package com.dorlarel.fmjiaju.bean;

public class CustTransferBean {

	public String openHead;
	public String lockHXID;
	public String userId;
	public String userName;
}
