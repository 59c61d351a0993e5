/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

/**
 * Told (through EMGroupManager.addGroupChangeListener) when the logged-in user is removed from a
 * group or a group of theirs is dissolved on the service.
 */
public interface GroupChangeListener {
    /**
     * This stub declares only these two callbacks, whereas the SDK's GroupChangeListener also has
     * invitation and application callbacks, such as onInvitationReceived and
     * onApplicationReceived, that an implementation must define there.
     */
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
