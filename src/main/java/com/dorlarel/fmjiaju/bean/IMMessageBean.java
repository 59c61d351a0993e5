/*
 * Serializable chat message; the constructor sets id, time, content, type and data, while head is
 * left null for the caller to set.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class IMMessageBean implements Serializable {
	
	/**
	 * 消息ID,内部产生
	 */
	public String msgId;
	/**
	 * 消息产生时间
	 */
	public long time;
	/**
	 * 消息内容
	 */
	public String msg;
	/**
	 * 消息类型，0文字,1图片,2文件,3语音
	 */
	public String type;
	/**
	 * 消息id，用于读取文件或路径及大小
	 * 包括浏览次数,文件时间
	 */
	public String data;
	/**
	 * 消息头像
	 */
	public String head;
	
	/**
	 * Only constructor, so every instance must supply all five values up front.
	 */
	public IMMessageBean(String msgId, long time, String msg,
			String type, String data) {
		super();
		this.msgId = msgId;
		this.time = time;
		this.msg = msg;
		this.type = type;
		this.data = data;
	}

}
