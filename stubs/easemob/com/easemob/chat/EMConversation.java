/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user or in one group, oldest first. All of them are kept (the
 * SDK's local database); the ones in memory are a newest-last run of them: clear() empties memory
 * only, loadMoreMsgFromDB brings older ones back in front.
 */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    private final List<EMMessage> loaded = new ArrayList<EMMessage>();
    private boolean group;

    public EMConversation(String userName) {
        this.userName = userName;
    }

    /** the other user's name, or the group id */
    public String getUserName() {
        return userName;
    }

    public synchronized boolean isGroup() {
        return group || EMGroupManager.getInstance().existsOnServer(userName);
    }

    /** keeps the message and holds it in memory (once per message id) */
    public synchronized void addMessage(EMMessage message) {
        store(message, true);
    }

    synchronized void store(EMMessage message, boolean load) {
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            group = true;
        }
        if (indexOf(stored, message.getMsgId()) < 0) {
            stored.add(message);
        }
        if (load && indexOf(loaded, message.getMsgId()) < 0) {
            loaded.add(message);
        }
    }

    /** the messages in memory, oldest first (a copy) */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(loaded);
    }

    /** how many messages the conversation has, in memory or not */
    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    synchronized EMMessage getMessage(String msgId) {
        int i = indexOf(stored, msgId);
        return i < 0 ? null : stored.get(i);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.unread = false;
        }
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(stored, msgId);
        if (i >= 0) {
            stored.remove(i);
        }
        i = indexOf(loaded, msgId);
        if (i >= 0) {
            loaded.remove(i);
        }
    }

    /** drops the messages from memory; they stay in the conversation (see loadMoreMsgFromDB) */
    public synchronized void clear() {
        loaded.clear();
    }

    /** deletes every message of the conversation */
    synchronized void clearAll() {
        stored.clear();
        loaded.clear();
    }

    /**
     * Up to pageSize messages older than startMsgId (the newest ones when startMsgId is null),
     * oldest first; they are also put in memory in front of the ones there. An unknown
     * startMsgId gives none.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? stored.size() : indexOf(stored, startMsgId);
        if (end < 0) {
            return new ArrayList<EMMessage>();
        }
        List<EMMessage> page = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - Math.max(0, pageSize)), end));
        List<EMMessage> older = new ArrayList<EMMessage>();
        for (EMMessage message : page) {
            if (indexOf(loaded, message.getMsgId()) < 0) {
                older.add(message);
            }
        }
        loaded.addAll(0, older);
        return page;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    private static int indexOf(List<EMMessage> messages, String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            String id = messages.get(i).getMsgId();
            if (id == null ? msgId == null : id.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
