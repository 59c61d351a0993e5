/*
 * Builds the payload for sending a notice; a caller fills all four fields in one call to
 * toNoticeSubmitBean.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述: 发送——发送实体类
 */

public class NoticeSubmitBean implements Serializable {

    public String fromUserId;
    public List<NoticeSubmitConsiBean> consignees;
    public String title;
    public String content;

    /**
     * Stores the caller's consignees list reference itself, so later edits to that list show
     * through this bean.
     */
    public void toNoticeSubmitBean(String title, String content, String fromUserId, List<NoticeSubmitConsiBean> consignees) {
        this.title = title;
        this.content = content;
        this.fromUserId = fromUserId;
        this.consignees = consignees;
    }
}
