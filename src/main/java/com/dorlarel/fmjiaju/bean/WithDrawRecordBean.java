package com.dorlarel.fmjiaju.bean;

/**
 * Title: WithDrawRecordBean.java
 * Description: 提款记录的bean实体类
 */
public class WithDrawRecordBean {
	/**
	 * 提款记录的id
	 */
	public String id;
	
	/**
	 * 退款记录的id
	 */
	public String refundId;
	
	/**
	 * 退款的金额
	 */
	public String refundAmount;
	
	/**
	 * 状态编码
	 */
	public String status;
	
	/**
	 * 状态的名称
	 */
	public String statusName;
	
	/**
	 * 创建时间
	 */
	public String createTime;
	
	/**
	 * 创建人名称
	 */
	public String createUserName;
	
	/**
	 * 备注
	 */
	public String remarks;
	
}
