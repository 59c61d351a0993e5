/*
 * Narrows the group listener to the two events a chat screen reacts to, and redeclares them
 * abstract so every subclass must handle both the user's removal and the group being dissolved.
 */
package com.easemob.seceaseui.ui;

import com.easemob.chat.GroupChangeListener;

/**
 * Group listener of a chat screen: told when the user is removed from a group or the group is
 * dissolved (register it with EMGroupManager.addGroupChangeListener).
 */
public abstract class EaseGroupRemoveListener implements GroupChangeListener {

    @Override
    public abstract void onUserRemoved(String groupId, String groupName);

    @Override
    public abstract void onGroupDestroy(String groupId, String groupName);
}
