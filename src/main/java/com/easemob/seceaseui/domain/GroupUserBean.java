/*
 * Serializable data holder for one group member, with every field a public string, including the
 * creation date.
 */
package com.easemob.seceaseui.domain;

import java.io.Serializable;

public class GroupUserBean implements Serializable{

    public String id;
    public String groupId;
    public String userId;
    public String name;
    public String head;
    public String postName;
    public String ringUserName;
    public String createDate;
}
