package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:
 * <p> fromUserId" : "92edd26f44864c7d9d689f304c35293a",  发送人的id
 * "fromUserName" : "发送人姓名",                      发送人的姓名
 * "title" : "原文标题被修改测试",
 * "content" : "原文内容被修改测试",
 * "consignees" : [ {
 * "consigneeId" : "92edd26f44864c7d9d689f304c35293a",       接受人的id
 * "consigneeName" : "接收人姓名",                                 接受人的姓名
 * "type" : 0,                                            0-- 收件人    1--抄送人
 * "msgType" : 0,                                         0-- 内部系统消息   1---SMS短信
 * "status" : "OUTSIDE"                                   "OUTSIDE"外部  "INSIDE"内部通讯录
 * }
 */

public class NoticeSubmitConsiBean {

    /**
     * The names are userId and userName, where the sample above uses the keys consigneeId and
     * consigneeName.
     */
    public String userId;
    public String userName;
    public Integer type;  //0-- 收件人    1--抄送人
    public Integer msgType;  //0-- 内部系统消息   1---SMS短信
    public Integer status;

    /**
     * The parameters are boxed Integers, so a null argument leaves type, msgType or status null.
     */
    public void toNoticeSubmitConsiBean(String userId, String userName, Integer type, Integer msgType, Integer status) {
        this.userId = userId;
        this.userName = userName;
        this.type = type;
        this.msgType = msgType;
        this.status = status;
    }
}
