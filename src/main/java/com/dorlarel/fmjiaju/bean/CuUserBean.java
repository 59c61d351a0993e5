package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape and
 * any field change alters it.
 */
public class CuUserBean implements Serializable{
    public String incode; //邀请码
    public String ringUserName;//环信昵称
    public String id;
    public String openId; //openid
    public String openHead; //头像
    public String openName; //微信名称
    public String sourceId; //来源ID
    /**
     * Codes differ from CustomerBean.source, so the two fields are not interchangeable.
     */
    public Integer source;  //来源（1，我要转让 2，我是加盟商）
    public Integer attentionWechat;//是否关注微信公众号（1是 0否）
    public String createUserId;//创建人Id
    public String createDate; //创建时间
    public Integer status; //是否删除（1删除 0未删除）
    public String aid;//商家ID
    /**
     * Held as a String, so compare against "0" to "5" as text, not as numbers.
     */
    public String identity; //身份标识（0，转让人 1，加盟商 2，转让人和加盟商 3，机构普通成员 4，机构店长 5，机构总监）
    /**
     * Boxed Double; lat and lng stay null when no location was set.
     */
    public Double lat; //纬度
    public Double lng;//经度
    public String latlngAddress; //地图定位地址
    public Integer isBelong;//是否转让给别人（1是 0不是）
}
