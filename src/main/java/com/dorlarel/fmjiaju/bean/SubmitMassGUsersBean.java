/*
 * Request body for a mass message: a list of member id holders, each wrapping one userId.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 微教学-群发消息
 */
public class SubmitMassGUsersBean {

    /**
     * 微教学-成员id bean
     */
    public List<UserIdBean> massGUsers;

    public static class UserIdBean {

        /**
         * 成员id
         */
        public String userId;
    }
}
