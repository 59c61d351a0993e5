package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述: 接收——公告实体类
 * status 0 显示阅读率  1 不显示
 */

public class NoticeBean implements Serializable {

    /**
     * "{"unRead":"通知条数",
     * "msg":[
     * {"id":"4219c8be0ff44f24a4a6128ea5bc9329",                                           通知id
     * "createDate":"2017-02-06 12:37:19",                                                 发送时间
     * "fromUser":{},                                                                      通知发起者信息
     * "fromUserId":"22b2feb159cb4aad8ea32c6c32cd16f7",                                    通知发起者ID
     * "title":"标题",                                                                     标题
     * "content":"内容",                                                                   内容
     * "files":[],                                                                        附件
     * "readNumber":"",                                                                   废弃
     * "consignees":[
     * {
     * "userId":"708f4286af2d4c3691babd1b967c701d",
     * "userName":"接收人姓名",
     * "type":null,                                                                     废弃
     * "msgType":null,                                                                  废弃
     * "status":null,                                                                   废弃
     * "remarks":null}]}],                                                              废弃
     * "status":"1"}"                                                                    status—0显示  / 1不显示
     */
    public String id;
    /**
     * unRead and the outer status from the sample sit outside each notice and have no field here.
     * Times stay as text, like "2017-02-06 12:37:19".
     */
    public String createDate;
    public ColleagueUsersBean fromUser;
    public String fromUserId;
    public String title;
    public String content;
    public List<NoticeFileBean> files;
    /**
     * The sample marks readNumber as discarded, and consigneeNumber is not in the sample at all.
     */
    public String readNumber;
    public String consigneeNumber;
    /**
     * Receivers reuse ColleagueUsersBean, the same type as fromUser, not the NoticeSubmitConsiBean
     * used when sending.
     */
    public List<ColleagueUsersBean> consignees;

}
