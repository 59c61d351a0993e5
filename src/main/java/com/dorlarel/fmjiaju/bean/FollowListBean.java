package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FollowListBean {

    public String id;
    public String storeId; //店铺ID
    public String storeHead; //店铺头像
    public String storeName; //店铺名称
    public String content; //内容

    public String userId; //跟进同事ID
    public String userHead; //同事头像
    public String userName; //同事昵称
    /**
     * 0 for the user's own follow-up, 1 for a customer follow-up.
     */
    public Integer status; //(0我的跟进 1客户跟进)
    public Integer isHint; //是否提醒（0.不提醒 1.提醒）
    public Integer hintStatus; //状态（0.正常 1.过期 ）
    public String hintDate; //下次提醒时间
    public String updateDate; //更新时间
    public String createDate; //创建时间
    public String guideId; //同事ID
    public String guideHead; //同事头像
    public String guideName; //同事昵称
    public List<FollowPicBean> pics;
    /**
     * A non-static inner class, so creating one needs an enclosing FollowListBean instance.
     */
    public class FollowPicBean {
        
        public String id;
        public String path;
        public String followId; //跟进ID
        public Integer orderNumber; //序号
        public String createDate;
    }



}
