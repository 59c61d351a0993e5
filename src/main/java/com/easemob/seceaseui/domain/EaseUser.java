/*
 * Holds a chat id fixed at construction, plus a nick and an avatar that stay null until set;
 * EaseUserUtils falls back to the chat id when the nick is null and to a default head when the
 * avatar is empty.
 */
package com.easemob.seceaseui.domain;

/**
 * A chat user as the screens show it: the chat id, the name to show and the avatar url.
 */
public class EaseUser {

    private String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
