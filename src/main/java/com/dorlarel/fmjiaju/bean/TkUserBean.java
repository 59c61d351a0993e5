package com.dorlarel.fmjiaju.bean;

/**
 * 注册推客账号 实体类
 */
public class TkUserBean {
    /**
     * id
     */
    public String id;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 推客id
     */
    public String tkuserId;

    /**
     * 订单数量
     */
    public Integer orderNum;

    /**
     * 创建时间
     */
    public String createDate;

    /**
     * CuUser 实体类
     */
    public CuUserBean cuUser;

    /**
     * CuBelong 实体类
     */
    public CuBelongBean cuBelong;
}
