/*
 * Keeps one conversation on screen through an inner adapter that maps each message to a row kind.
 * init() fetches the conversation from the chat manager and installs a fresh adapter. Every
 * refresh variant then goes through post(). post() queues work on the main-thread handler that
 * swaps in the conversation's current message list, marks it read, notifies the list and may move
 * the selection. Because the work is queued, a refresh issued before init() does nothing when it
 * runs, and the rows show whatever the conversation holds when the main thread gets to it.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.widget.chatrow.EaseChatRow;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowHint;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowImage;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowMould;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowText;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowVoice;
import com.easemob.seceaseui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest at the top, in a list the user pulls down to load
 * older ones. Text, card (text marked em_is_mould), picture and voice messages get their rows;
 * other kinds show as a one-line hint. The refresh calls may come from any thread: the list is
 * redrawn on the main thread.
 */
public class EaseChatMessageList extends RelativeLayout {

    protected Context context;
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by init() before messageAdapter, so the queued runnables can read it without a null
     * check once they have seen a non-null adapter.
     */
    protected EMConversation conversation;
    protected String toChatUsername;
    protected int chatType;
    protected boolean showUserNick;
    /**
     * Null until init(); the queued runnables test it, so refreshes and clears made before init()
     * do nothing.
     */
    protected MessageAdapter messageAdapter;
    /**
     * Read each time a row is set up, so a listener set after init() reaches every row drawn from
     * then on.
     */
    protected MessageListItemClickListener itemClickListener;
    /**
     * Bound to the main looper so the list and adapter are only touched on the UI thread,
     * whichever thread calls the refresh methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setId(R.id.chat_swipe_layout);
        listView = new ListView(context);
        listView.setId(R.id.list);
        listView.setDivider(null);
        // A zero cache colour hint makes the scrolling cache transparent, so the background shows
        // through while the list scrolls.
        listView.setCacheColorHint(0);
        // The list is the swipe layout's only child, which is what lets a pull-down at the top of
        // the list start its refresh gesture.
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the conversation with that user or group (chatType 1 single, 2 group, 3 room);
     * customChatRowProvider, when not null, gives rows for the messages it claims.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        // Fetched before the adapter is set, because refreshSelectLast() below queues work that
        // reads this conversation.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        messageAdapter = new MessageAdapter(customChatRowProvider);
        listView.setAdapter(messageAdapter);
        // Queued rather than run at once: the list fills and jumps to the newest message on the
        // next main-thread pass.
        refreshSelectLast();
    }

    /** Whether received messages show the sender's nick (group chats). */
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public EMMessage getItem(int position) {
        // Needs init() to have run, as the adapter only exists from then.
        return messageAdapter.getItem(position);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the conversation's messages as they are now. */
    public void refresh() {
        // -1 means no seek position; see post().
        post(-1, false);
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshSelectLast() {
        post(-1, true);
    }

    /** Refreshes and scrolls to that position (e.g. the last of the older ones just loaded). */
    public void refreshSeekTo(int position) {
        post(position, false);
    }

    /** Empties the list (until the next refresh). */
    public void clearRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    // Replaces the reference instead of clearing the list, leaving untouched
                    // whatever list post() last took from the conversation.
                    messageAdapter.messages = new ArrayList<EMMessage>();
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * seekTo is a list position, or -1 for none; selectLast takes priority over seekTo.
     */
    private void post(final int seekTo, final boolean selectLast) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter == null) {
                    return;
                }
                // The adapter reads this list directly from now on; it is only swapped here and in
                // clearRefresh(), both on the main thread.
                messageAdapter.messages = conversation.getAllMessages();
                // the messages on screen are read
                conversation.markAllMessagesAsRead();
                messageAdapter.notifyDataSetChanged();
                // With an empty list selectLast falls through to the seekTo branch, which does
                // nothing for the -1 that refreshSelectLast() passes.
                if (selectLast && messageAdapter.getCount() > 0) {
                    // Selecting the last index scrolls it into view; e.g. 12 messages select
                    // position 11.
                    listView.setSelection(messageAdapter.getCount() - 1);
                } else if (seekTo >= 0) {
                    listView.setSelection(seekTo);
                }
            }
        });
    }

    /**
     * What the screen does with clicks on a message.
     */
    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        /** @return true when the screen took the click, false to let the row handle it */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View view);

        void onUserAvatarClick(String username);
    }

    /**
     * One row kind per message kind and direction, the hint row, then the provider's kinds.
     */
    protected class MessageAdapter extends BaseAdapter {
        /**
         * Types 0 to 8 are contiguous from 0 because ListView uses getItemViewType() as an index
         * below getViewTypeCount(); TYPE_COUNT is also where custom types start.
         */
        private static final int SENT_TXT = 0;
        private static final int RECEIVED_TXT = 1;
        private static final int SENT_MOULD = 2;
        private static final int RECEIVED_MOULD = 3;
        private static final int SENT_IMAGE = 4;
        private static final int RECEIVED_IMAGE = 5;
        private static final int SENT_VOICE = 6;
        private static final int RECEIVED_VOICE = 7;
        private static final int HINT = 8;
        private static final int TYPE_COUNT = 9;

        private final EaseCustomChatRowProvider customRowProvider;
        /**
         * Replaced wholesale by post() and clearRefresh(), never edited in place here.
         */
        List<EMMessage> messages = new ArrayList<EMMessage>();

        MessageAdapter(EaseCustomChatRowProvider customRowProvider) {
            this.customRowProvider = customRowProvider;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Built-in kinds plus the provider's; e.g. a provider with 2 kinds gives 11, its rows
            // taking types 9 and 10.
            return TYPE_COUNT + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // Custom types take priority. The provider returns 0 or less for messages it does not
            // claim and 1-based kinds otherwise, so kind 1 maps to 9 and kind 2 to 10.
            if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
                return TYPE_COUNT + customRowProvider.getCustomChatRowType(message) - 1;
            }
            boolean send = message.direct == EMMessage.Direct.SEND;
            switch (message.getType()) {
                case TXT:
                    // Card messages are text messages whose em_is_mould attribute is true; a
                    // missing attribute counts as false.
                    if (message.getBooleanAttribute("em_is_mould", false)) {
                        return send ? SENT_MOULD : RECEIVED_MOULD;
                    }
                    return send ? SENT_TXT : RECEIVED_TXT;
                case IMAGE:
                    return send ? SENT_IMAGE : RECEIVED_IMAGE;
                case VOICE:
                    return send ? SENT_VOICE : RECEIVED_VOICE;
                default:
                    return HINT;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            int type = getItemViewType(position);
            // Hint rows are built new every time and never recycled, so convertView is ignored for
            // them.
            if (type == HINT) {
                return new EaseChatRowHint(EaseCommonUtils.getMessageDigest(message, context), context);
            }
            EaseChatRow row;
            // ListView only hands back views of the same view type, so a recycled row already
            // matches this message's kind and only needs setUpView() below.
            if (convertView instanceof EaseChatRow) {
                row = (EaseChatRow) convertView;
            } else if (type >= TYPE_COUNT) {
                // Reached only when customRowProvider is non-null, since types at or above
                // TYPE_COUNT come only from it.
                row = customRowProvider.getCustomChatRow(message, position, this);
            } else if (type == SENT_MOULD || type == RECEIVED_MOULD) {
                row = new EaseChatRowMould(context, message, position, this);
            } else if (type == SENT_IMAGE || type == RECEIVED_IMAGE) {
                row = new EaseChatRowImage(context, message, position, this);
            } else if (type == SENT_VOICE || type == RECEIVED_VOICE) {
                row = new EaseChatRowVoice(context, message, position, this);
            } else {
                // The kinds left here are SENT_TXT and RECEIVED_TXT.
                row = new EaseChatRowText(context, message, position, this);
            }
            // Runs for new and recycled rows alike, binding this position's message, the current
            // listener and the nick setting.
            row.setUpView(message, position, itemClickListener, showUserNick);
            return row;
        }
    }
}
