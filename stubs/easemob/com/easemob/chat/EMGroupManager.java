/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups: the service holds every group; each user has the local list of the groups they know
 * (filled by creating a group, createOrUpdateLocalGroup and getJoinedGroupsFromServer), which
 * getGroup/getAllGroups read. Only the owner adds members directly, renames and removes members;
 * any member may invite.
 *
 * Service side (not called by the app: groups made or changed by the company's backend on the
 * service, e.g. customer service groups owned by the customer): createGroupOnServer,
 * addMembersOnServer (the group joins the members' local lists), removeMemberOnServer,
 * destroyGroupOnServer. The last two tell the
 * GroupChangeListeners when the logged-in user is the one removed or a member of the group.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> serverGroups = new LinkedHashMap<String, EMGroup>();
    /** user -> (group id -> group) */
    private final Map<String, Map<String, EMGroup>> localGroups = new HashMap<String, Map<String, EMGroup>>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();
    private long lastGroupId;

    public static EMGroupManager getInstance() {
        return instance;
    }

    synchronized void clear() {
        serverGroups.clear();
        localGroups.clear();
        listeners.clear();
    }

    synchronized boolean existsOnServer(String groupId) {
        return serverGroups.containsKey(groupId);
    }

    private static String requireUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in to the chat service");
        }
        return user;
    }

    private Map<String, EMGroup> local(String user) {
        Map<String, EMGroup> groups = localGroups.get(user);
        if (groups == null) {
            groups = new LinkedHashMap<String, EMGroup>();
            localGroups.put(user, groups);
        }
        return groups;
    }

    private EMGroup serverGroup(String groupId) throws EaseMobException {
        EMGroup group = serverGroups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " does not exist");
        }
        return group;
    }

    private EMGroup ownGroup(String groupId, String user) throws EaseMobException {
        EMGroup group = serverGroup(groupId);
        if (!user.equals(group.getOwner())) {
            throw new EaseMobException("only the owner of group " + groupId + " may do this");
        }
        return group;
    }

    private synchronized EMGroup create(String owner, String groupName, String desc, String[] members) {
        lastGroupId = Math.max(lastGroupId + 1, System.currentTimeMillis());
        EMGroup group = new EMGroup(String.valueOf(lastGroupId), groupName, desc, owner);
        if (members != null) {
            group.addMembers(members);
        }
        serverGroups.put(group.getGroupId(), group);
        return group;
    }

    /** creates a group owned by the logged-in user, with them and the given members */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members) throws EaseMobException {
        String user = requireUser();
        EMGroup group = create(user, groupName, desc, members);
        synchronized (this) {
            local(user).put(group.getGroupId(), group);
        }
        return group;
    }

    /** the group as the service has it now */
    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        requireUser();
        return serverGroup(groupId);
    }

    /** the groups the logged-in user is a member of; they become the user's local list */
    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws EaseMobException {
        String user = requireUser();
        Map<String, EMGroup> groups = local(user);
        groups.clear();
        for (EMGroup group : serverGroups.values()) {
            if (group.isMember(user)) {
                groups.put(group.getGroupId(), group);
            }
        }
        return new ArrayList<EMGroup>(groups.values());
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user != null && group != null) {
            local(user).put(group.getGroupId(), group);
        }
    }

    /** a group in the logged-in user's local list, or null */
    public synchronized EMGroup getGroup(String groupId) {
        String user = EMChatManager.getInstance().getCurrentUser();
        return user == null ? null : local(user).get(groupId);
    }

    /** the logged-in user's local list of groups (a copy) */
    public synchronized List<EMGroup> getAllGroups() {
        String user = EMChatManager.getInstance().getCurrentUser();
        return user == null ? new ArrayList<EMGroup>() : new ArrayList<EMGroup>(local(user).values());
    }

    /** owner only */
    public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        ownGroup(groupId, requireUser()).addMembers(newMembers);
    }

    /** any member; the invited users join at once */
    public synchronized void inviteUser(String groupId, String[] beInvited, String reason) throws EaseMobException {
        String user = requireUser();
        EMGroup group = serverGroup(groupId);
        if (!group.isMember(user)) {
            throw new EaseMobException(user + " is not a member of group " + groupId);
        }
        group.addMembers(beInvited);
    }

    /** owner only; the owner cannot be removed */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group;
        synchronized (this) {
            group = ownGroup(groupId, requireUser());
            if (username.equals(group.getOwner())) {
                throw new EaseMobException("the owner cannot be removed from group " + groupId);
            }
        }
        removeMemberOnServer(groupId, username);
    }

    /** owner only */
    public synchronized void changeGroupName(String groupId, String groupName) throws EaseMobException {
        ownGroup(groupId, requireUser()).setGroupName(groupName);
    }

    public synchronized void addGroupChangeListener(GroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Service side: a group made by the service for an owner who need not be logged in here; it
     * joins the local list of each member, as the service tells them they were added.
     */
    public synchronized EMGroup createGroupOnServer(String owner, String groupName, String desc, String[] members) {
        EMGroup group = create(owner, groupName, desc, members);
        for (String member : group.getMembers()) {
            local(member).put(group.getGroupId(), group);
        }
        return group;
    }

    /** Service side: adds members to a group; it joins their local lists. */
    public synchronized void addMembersOnServer(String groupId, String[] members) throws EaseMobException {
        EMGroup group = serverGroup(groupId);
        group.addMembers(members);
        for (String member : members) {
            local(member).put(groupId, group);
        }
    }

    /**
     * Service side: removes a member; the group leaves that user's local list, and if it is the
     * logged-in user the GroupChangeListeners are told onUserRemoved.
     */
    public void removeMemberOnServer(String groupId, String member) throws EaseMobException {
        EMGroup group;
        List<GroupChangeListener> told;
        synchronized (this) {
            group = serverGroup(groupId);
            group.removeMember(member);
            local(member).remove(groupId);
            told = member.equals(EMChatManager.getInstance().getCurrentUser())
                    ? new ArrayList<GroupChangeListener>(listeners) : new ArrayList<GroupChangeListener>();
        }
        for (GroupChangeListener listener : told) {
            listener.onUserRemoved(groupId, group.getGroupName());
        }
    }

    /**
     * Service side: dissolves a group; it leaves every local list, and if the logged-in user was
     * a member the GroupChangeListeners are told onGroupDestroy.
     */
    public void destroyGroupOnServer(String groupId) throws EaseMobException {
        EMGroup group;
        List<GroupChangeListener> told;
        synchronized (this) {
            group = serverGroup(groupId);
            serverGroups.remove(groupId);
            for (Map<String, EMGroup> groups : localGroups.values()) {
                groups.remove(groupId);
            }
            told = group.isMember(String.valueOf(EMChatManager.getInstance().getCurrentUser()))
                    ? new ArrayList<GroupChangeListener>(listeners) : new ArrayList<GroupChangeListener>();
        }
        for (GroupChangeListener listener : told) {
            listener.onGroupDestroy(groupId, group.getGroupName());
        }
    }
}
