/*
 * Bare id and name pair with public fields and no behaviour.
 */
package com.dorlarel.fmjiaju.bean;

public class CustMassGroupListBean {

	public String id;
	public String name;
}
