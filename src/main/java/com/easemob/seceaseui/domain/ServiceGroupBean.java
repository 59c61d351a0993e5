/*
 * Serializable data holder for a group and its status, with every field a public string except the
 * nested list of GroupUserBean members.
 */
package com.easemob.seceaseui.domain;

import java.io.Serializable;
import java.util.List;

public class ServiceGroupBean implements Serializable{

    public String id;
    public String userId;
    public String storeId;
    public String name;
    public String groupUserNames;
    public String status;
    public String createDate;
    public String ringUserName;
    public String guideId;

    public List<GroupUserBean> groupUsers;
}
