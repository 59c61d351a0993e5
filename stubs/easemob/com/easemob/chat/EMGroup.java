/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A group on the chat service: id, name, description, owner (its creator) and members. */
public class EMGroup {
    private final String groupId;
    private final String owner;
    private final String description;
    private volatile String groupName;
    private final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String description, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** the members, the owner first (a copy) */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    synchronized boolean isMember(String user) {
        return members.contains(user);
    }

    synchronized void addMembers(String[] users) {
        for (String user : users) {
            if (user != null && !members.contains(user)) {
                members.add(user);
            }
        }
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user);
    }

    /** This stand-in has no call that blocks a group's messages, so they never are. */
    public boolean getMsgBlocked() {
        return false;
    }
}
