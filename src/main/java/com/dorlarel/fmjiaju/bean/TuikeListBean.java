package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * FileName: TuikeListBean
 *
 */

public class TuikeListBean implements Serializable{
    public Long aid;          //防重复
    public Long orderNo;      //防重复
    public String storeId;    //门店ID
    public String openId;     //appid+openid
    public String wechatId;   //unionid 用户统一ID
    public String guideId;    //导购ID
    public String openName;   //昵称
    public String identity;   //证件号码
    public String openHead;   //头像
    public Integer sex;       //性别 1男
    public String mobile;     //手机号
    public String sourceId;   //上线ID
    public Integer source;    //类别 始终为1
    public Integer status;    //1通过 2待审核 3质核 4删除
    public String name;       //真实姓名
    public String alipayId;   //支付宝ID
    public String userId;     //用户ID
    public Long custNumber;   //推客编号
    /**
     * Boxed Doubles are null when absent, and unboxing a null throws.
     */
    public Double fund;       //账户余额
    public Double usableFund; //可用余额
    public String createDate; //创建时间
    public String id;
    /**
     * These totals are Strings, unlike fund above, so parse them before doing any arithmetic.
     */
    public String orderCount;  // 订单
    public String inviteCount; //邀请人数
    public String countPrice;  //推客总提成
    public String noCountPrice;
    public String winPrice;
    public String sumPrice; //邀请人奖励

}
