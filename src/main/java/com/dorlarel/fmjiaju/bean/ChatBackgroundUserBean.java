/*
 * Plain holder for a chat user's ids, name, head and ring user name.
 */
package com.dorlarel.fmjiaju.bean;

public class ChatBackgroundUserBean {
    public String guideId;
    public String userOpenHead;
    public String userName;
    public String userRingUserName;
    public String userId;
}
