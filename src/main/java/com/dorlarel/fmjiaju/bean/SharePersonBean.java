/*
 * A plain holder for a share target. All three fields are private, start null and change only
 * through their setters, which do no checking.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * 分享对象：同事、服务组或客户的聊天id、头像和名称
 */
public class SharePersonBean {

    private String chatId;
    private String headUrl;
    private String name;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
