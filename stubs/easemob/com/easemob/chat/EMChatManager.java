/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat service as the app sees it: login/logout, each user's conversations, sending and
 * importing messages, event and connection listeners. Callbacks and listeners run on the
 * calling thread, before the call returns (the app touches its views from them).
 * A message belongs to the conversation named by its group id (group chats), else by the other
 * party: its receiver when sent, its sender when received.
 *
 * Service side (not called by the app; for runs and tests, playing the service's push):
 * <ul>
 * <li>{@link #receiveMessage(EMMessage)}: delivers an incoming message: stored in its conversation
 * (the sender's name, or the group id for a group chat) of its receiver (the logged-in user when
 * not set) as unread, then the registered EMEventListeners whose filter takes EventNewMessage are
 * told with an EMNotifierEvent(EventNewMessage, message) if the receiver is the logged-in user.</li>
 * <li>{@link #disconnect(int)}: the connection drops with that error and the connection listeners
 * are told onDisconnected(error); EMError.CONNECTION_CONFLICT (-1014) = logged in on another
 * device, EMError.USER_REMOVED (-1023) = account removed (the codes the app checks).</li>
 * <li>{@link #reset()}: forgets all users, conversations, groups and listeners (between tests).</li>
 * <li>groups made or changed by the service itself: see EMGroupManager.</li>
 * </ul>
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private volatile String currentUser;
    private volatile boolean connected;
    /** user -> (conversation name -> conversation) */
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    /** listener -> events it takes (null = all) */
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Service side: forgets everything (all users' conversations, groups, listeners, the login). */
    public static void reset() {
        synchronized (instance) {
            instance.currentUser = null;
            instance.connected = false;
            instance.conversations.clear();
            instance.eventListeners.clear();
            instance.connectionListeners.clear();
        }
        EMGroupManager.getInstance().clear();
    }

    /** Any user name with a password is let in (the service holds no account list). */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            if (callback != null) {
                callback.onError(EMError.LOGIN_FAILED, "user name or password is empty");
            }
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username;
            connected = true;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout() {
        currentUser = null;
        connected = false;
    }

    /** the logged-in user's name, null when nobody is logged in */
    public String getCurrentUser() {
        return currentUser;
    }

    private synchronized Hashtable<String, EMConversation> table() {
        return table(currentUser == null ? "" : currentUser);
    }

    private synchronized Hashtable<String, EMConversation> table(String user) {
        Hashtable<String, EMConversation> table = conversations.get(user);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversations.put(user, table);
        }
        return table;
    }

    /** the conversation with that user or group, made when there is none yet */
    public synchronized EMConversation getConversation(String username) {
        Hashtable<String, EMConversation> table = table();
        EMConversation conversation = table.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            table.put(username, conversation);
        }
        return conversation;
    }

    /** the logged-in user's conversations by name (a copy) */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(table());
    }

    /** deletes the conversation with its messages */
    public boolean deleteConversation(String username) {
        return deleteConversation(username, true);
    }

    /** deleteMessages false: the conversation only leaves memory, its messages stay */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        if (!deleteMessages) {
            EMConversation conversation = table().get(username);
            if (conversation != null) {
                conversation.clear();
            }
            return conversation != null;
        }
        return table().remove(username) != null;
    }

    /** deletes all messages of the conversation, keeping the conversation */
    public synchronized boolean clearConversation(String username) {
        EMConversation conversation = table().get(username);
        if (conversation != null) {
            conversation.clearAll();
        }
        return conversation != null;
    }

    /** the logged-in user's message with that id, or null */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : table().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private static String conversationName(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.Chat || message.direct == EMMessage.Direct.SEND) {
            return message.getTo();
        }
        return message.getFrom();
    }

    /**
     * Sends a message as the logged-in user; it lands in its conversation with status SUCCESS.
     * Without a connected login, or without a receiver, it fails (status FAIL, onError).
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error = send(message);
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(EMError.NOT_LOGGED_IN, error);
        }
    }

    public void sendMessage(EMMessage message) throws EaseMobException {
        String error = send(message);
        if (error != null) {
            throw new EaseMobException(error);
        }
    }

    private synchronized String send(EMMessage message) {
        if (currentUser == null || !connected) {
            message.status = EMMessage.Status.FAIL;
            return "not logged in to the chat service";
        }
        message.status = EMMessage.Status.INPROGRESS;
        if (message.direct == EMMessage.Direct.SEND && message.getFrom() == null) {
            message.setFrom(currentUser);
        } else if (message.direct == EMMessage.Direct.RECEIVE && message.getTo() == null) {
            message.setReceipt(currentUser);
        }
        String name = conversationName(message);
        if (name == null) {
            message.status = EMMessage.Status.FAIL;
            return "message has no receiver";
        }
        getConversation(name).store(message, true);
        message.status = EMMessage.Status.SUCCESS;
        return null;
    }

    /**
     * Puts a message into its conversation without sending it (addToMemory false: kept, but not
     * among the conversation's messages in memory). A message not yet sent counts as done.
     */
    public synchronized void importMessage(EMMessage message, boolean addToMemory) {
        String name = conversationName(message);
        if (currentUser == null || name == null) {
            return;
        }
        if (message.status == EMMessage.Status.CREATE) {
            message.status = EMMessage.Status.SUCCESS;
        }
        getConversation(name).store(message, addToMemory);
    }

    /** No call joins a chat room in this stand-in, so leaving one has nothing to undo. */
    public void leaveChatRoom(String roomId) {
    }

    /** takes all events */
    public synchronized void registerEventListener(EMEventListener listener) {
        eventListeners.put(listener, null);
    }

    /** takes only the given events */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        Set<EMNotifierEvent.Event> filter = EnumSet.noneOf(EMNotifierEvent.Event.class);
        filter.addAll(Arrays.asList(events));
        eventListeners.put(listener, filter);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Service side: delivers an incoming message as the service pushes it (see the class comment).
     * The message is made a received one (direction RECEIVE, status SUCCESS, unread). A group
     * message needs its group id as receiver (setReceipt); a single-chat one without receiver goes
     * to the logged-in user.
     */
    public void receiveMessage(EMMessage message) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (this) {
            message.direct = EMMessage.Direct.RECEIVE;
            if (message.getChatType() == EMMessage.ChatType.Chat && message.getTo() == null) {
                message.setReceipt(currentUser);
            }
            String receiver = message.getChatType() == EMMessage.ChatType.Chat ? message.getTo() : currentUser;
            String name = conversationName(message);
            if (receiver == null || name == null) {
                throw new IllegalStateException("no receiver or no sender/group id for the message (is anybody logged in?)");
            }
            message.status = EMMessage.Status.SUCCESS;
            message.unread = true;
            Hashtable<String, EMConversation> table = table(receiver);
            EMConversation conversation = table.get(name);
            if (conversation == null) {
                conversation = new EMConversation(name);
                table.put(name, conversation);
            }
            conversation.store(message, true);
            if (receiver.equals(currentUser) && connected) {
                for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                    if (entry.getValue() == null || entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                        listeners.add(entry.getKey());
                    }
                }
            }
        }
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** Service side: drops the connection with that error code and tells the connection listeners. */
    public void disconnect(int error) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            connected = false;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onDisconnected(error);
        }
    }
}
