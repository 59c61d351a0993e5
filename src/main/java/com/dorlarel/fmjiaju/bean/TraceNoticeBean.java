package com.dorlarel.fmjiaju.bean;

/**
 * 追踪者通知的实体类
 */
public class TraceNoticeBean {
    /** id */
    public String id;
    
    /** 类型 */
    public Integer type;
    
    /** 提醒用户名称 */
    public String ringUserName;
    
    /** 产品ID */
    public String productId;
    
    /** 产品名称 */
    public String productName;
    
    /** 提醒名称 */
    public String name;
    
    /** 提醒内容 */
    public String content;
    
    /** 提醒用户头像 */
    public String openHead;
    
    /** 提醒主题 */
    public Integer theme;
    
}
