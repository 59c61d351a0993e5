package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * Serializable; every field is a String or a boxed type, so any may be null.
 */
public class CustomerBean implements Serializable {

    public String userId; //客户ID
    public String name; //客户昵称
    public String namePinyin; //客户昵称拼音
    public String posture; //体形
    public String stature; //身高
    public String address; //客户地址
    public String goingDate; //客户预约到店时间
    public String divisionF;
    public String divisionS;
    public String divisionT;
    public String openHead; //头像
    public String belongId; //负责销售人ID
    public String belongDate; //客户负责截止日期
    public String birthday; //客户生日
    public Integer sex; //性别   0.未知1.男2.女
    public String ringUserName;//环信昵称
    public String openName;
    public String mobile; //手机号
    public String createDate; //创建日期
    /**
     * Inverted sense: 0 means in the group, unlike attentionWechat where 1 means yes.
     */
    public Integer isChatGroup; //是否在客户关系群中（0在 1不在）
    /**
     * Codes 0 to 2 here do not match CuUserBean.source.
     */
    public Integer source;// 来源（0.自动增量 1.共享合并 2.服务器数据）
    public Integer attentionWechat;//是否关注微信公众号（1：是 0：否）
    /**
     * A String; parse it before counting or comparing numerically.
     */
    public String count; //联系次数
    public String aid;//账号ID
    public String latlngAddress; //地图定位地址
}
