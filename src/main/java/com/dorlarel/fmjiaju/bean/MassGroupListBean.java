/*
 * Bare id and name pair, the same shape as CustMassGroupListBean.
 */
package com.dorlarel.fmjiaju.bean;

public class MassGroupListBean {
	public String id;
	public String name;

}
