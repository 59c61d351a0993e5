/*
 * Builds the payload for adding or editing a customer follow-up. cuFollow holds the visit record
 * and the people tied to it, and cuPic holds images as base64 strings.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 客户信息  里面的 修改 添
 */

public class SubmitFollowBean {

    public CuFollowBean cuFollow;

    /**
     * CuFollowBean and CuPicBean are inner, not static, classes, so each needs an enclosing
     * SubmitFollowBean and is created as outer.new CuFollowBean().
     */
    public class CuFollowBean {
        public String userId;  // 专主id
        public String userHead; //专主头像
        public String userName;//专主名字

        public String storeId;//店主id
        public String storeHead;//店主头像
        public String storeName;//店主名字

        public String guideId;//向导id
        public String guideHead;//向导头像
        public String guideName;//向导名字

        public Integer isHint;//是否选中图标
        public String hintDate;//记录时间
        public Integer hintStatus;//记录类型

        public String content;//拜访记录的内容

        /**
         * Sets all thirteen fields from arguments listed in alphabetical order of their names, not
         * in field order. hintStatus and isHint are boxed, so null can be passed for them.
         */
        public void toCuFollowBeanString(String content, String guideHead, String guideId,
                                         String guideName, String hintDate, Integer hintStatus,
                                         Integer isHint, String storeHead, String storeId,
                                         String storeName, String userHead, String userId,
                                         String userName) {
            this.content = content;
            this.guideHead = guideHead;
            this.guideId = guideId;
            this.guideName = guideName;
            this.hintDate = hintDate;
            this.hintStatus = hintStatus;
            this.isHint = isHint;
            this.storeHead = storeHead;
            this.storeId = storeId;
            this.storeName = storeName;
            this.userHead = userHead;
            this.userId = userId;
            this.userName = userName;
        }


    }

    /**
     * cuPic is null until assigned, so create the list before adding CuPicBean items.
     */
    public List<CuPicBean> cuPic;

    public class CuPicBean {

        public String baseStr;//图片的base64的字符串

    }


}
