/*
 * Holds one notification's fields as public strings, all set together in the constructor. getUrl
 * returns the detail address used to open the notice.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * 企业通知：一条群发消息拆出的标题、内容、时间和详情地址
 */
public class BusinessNotifyBean {

    public String msgId;
    public String title;
    public String content;
    public String time;
    public String url;

    public BusinessNotifyBean(String msgId, String title, String content, String time, String url) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
