/*
 * Shows either system notifications or to-do reminders as a list of chat conversations, chosen by
 * the "type" extra. That value selects the title and is also the user-name prefix used to pick
 * conversations. loadConversationList scans all conversations from EMChatManager, keeps the
 * non-empty ones whose user name starts with type, and sorts them by last message time. refresh
 * copies that result into the list the view was initialised with. Swipe-delete and item clicks
 * mark conversations as read, and onResume refreshes so the list is current each time the screen
 * returns.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.seceaseui.adapter.EaseConversationAdapater;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.widget.EaseConversationList;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.SystMsgInfoActivity;
import com.dorlarel.fmjiaju.ui.TodoMsgInfoActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 系统通知、待办提醒界面
 */
public class SystTodoMessageActivity extends BaseActivity {

    private SystTodoMessageActivity mContext;
    private EMChatManager chatManager;
    private EaseConversationList mLv;
    /**
     * Handed to the list view in initView and refilled in place by refresh, so this reference must
     * never be replaced.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private String type;//系统通知、待办提醒
    private HeadHelper headHelper;
    /**
     * Total unread count over the conversations kept by the last load; reset at the start of each
     * load.
     */
    private int allUnReadMessage=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        mContext = this;
        type = getIntent().getStringExtra("type");

        chatManager = EMChatManager.getInstance();

        initView();
    }

    private void initView() {

        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        if ("system".equals(type)) {//从系统通知过来
            headHelper.mHead_title.setText("系统通知");
        } else if ("todo".equals(type)) {//从待办过来
            headHelper.mHead_title.setText("待办提醒");
        }

        mLv = (EaseConversationList) findViewById(R.id.list);
        mLv.initMode(EaseConversationList.MOD_RIGHT);//侧滑删除
        mLv.init(conversationList);
        mLv.setDeleteMenuClickListener(new EaseConversationAdapater.DeleteMenu() {
            @Override
            public void onDelete(int position) {
                // Marks the conversation read before deleting it, then slides the row back and
                // reloads, so the list is rebuilt without the removed conversation.
                EMConversation tobeDelete = mLv.getItem(position);
                tobeDelete.markAllMessagesAsRead();
                mLv.slideBack();
                chatManager.deleteConversation(tobeDelete.getUserName());
                refresh();
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation emConversation = mLv.getItem(position);
                emConversation.markAllMessagesAsRead();
                // The detail screen receives the conversation's user name as "bean"; it is a
                // string, not a bean object.
                String bean = emConversation.getUserName();
                if ("system".equals(type)) {//从系统通知过来
                    Intent intent = new Intent(mContext, SystMsgInfoActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                } else if ("todo".equals(type)) {//从待办过来
                    Intent intent = new Intent(mContext, TodoMsgInfoActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                }
            }
        });

        //监听滑动，隐藏软键盘
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideSoftKeyboard(mContext);
                // Returning false leaves the event unconsumed, so scrolling, swiping and clicks
                // still reach the list.
                return false;
            }
        });
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        CommonUtils.LogPrint("refresh " + type + " message");
        // Clear and refill rather than reassign, because the list view holds this same list
        // object.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        mLv.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mLv is null only before initView has run. After onCreate this refresh reloads on every
        // return, including the first display.
        if (mLv != null) {
            refresh();
        }
    }

    //得到所有聊天记录
    protected List<EMConversation> loadConversationList() {
        Hashtable<String, EMConversation> conversations = chatManager.getAllConversations();
        // sort conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime will change if there is new message during sorting so use synchronized to
         * make sure timestamp of last message won't change.
         */
        CommonUtils.LogPrint("conversations.size()==" + conversations.size());
        sortList.clear();
        synchronized (conversations) {
            allUnReadMessage = 0;
            for (EMConversation conversation : conversations.values()) {
                String username = conversation.getUserName();
                // filter out the conversation without message or of another type
                if (conversation.getAllMessages().size() != 0 &&
                        username.startsWith(type)) {
                    // A second check on the total stored count. Only conversations that pass both
                    // checks get a sort key, the time of their last message.
                    if (conversation.getAllMsgCount() != 0) {
                        Pair<Long, EMConversation> sortItem = new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),conversation);
                        CommonUtils.LogPrint("type==" + type);
                        sortList.add(sortItem);
                        allUnReadMessage = allUnReadMessage + conversation.getUnreadMsgCount();
                    }
                }
            }
        }
        try {
            // If sorting throws, the exception is only printed and the list keeps the hashtable's
            // iteration order, which is unspecified.
            EaseCommonUtils.sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drop the sort keys and keep the sorted order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

}
