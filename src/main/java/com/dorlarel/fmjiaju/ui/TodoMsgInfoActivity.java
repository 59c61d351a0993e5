/*
 * Shows the to-do messages of one IM conversation in a swipeable list and routes a tapped item to
 * an in-app page, a web page or a toast, depending on its type. onCreate gets the conversation by
 * the user name in the "bean" intent extra. initView then sets up the list's click handling, and
 * initData loads the messages into allMessages and binds the adapter. The adapter, the delete
 * listener and the click listener all index allMessages by the same list position, so its order
 * must match the rows shown.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseUserUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SystMsgCustAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.IMMessageBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办消息
 */
public class TodoMsgInfoActivity extends BaseActivity {

    private SwipeListView mLv;
    private List<IMMessageBean> allMessages;
    private TodoMsgInfoActivity mContext;
    private HeadHelper headHelper;
    private SystMsgCustAdapter adapter;
    private EMChatManager chatManager;//IM管理类

    /**
     * Caps one load: PAGESIZE - 1 older messages plus the last one, so 599 + 1 = 600 at most.
     */
    private int PAGESIZE = 600;
    private ArrayList<EMMessage> messages;
    private EMConversation conversation;
    private String userName;//IM待办消息对话的UserName
    private String NOTE_PC = "此操作请在PC端处理";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        mContext = this;
        chatManager = EMChatManager.getInstance();
        // This user name is used both to look up the conversation and to set the title nick.
        userName = getIntent().getStringExtra("bean");
        conversation = chatManager.getConversation(userName);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        EaseUserUtils.setUserNick(userName, headHelper.mHead_title);
        mLv = (SwipeListView) findViewById(R.id.lv_system_message);
        initListView();
        initData();
    }

    private void initData() {
        allMessages = new ArrayList<IMMessageBean>();
        allMessages.clear();
        // Filled before the adapter is built, so the adapter starts with the loaded list; with no
        // last message the list stays empty.
        onConversationInit();
        adapter = new SystMsgCustAdapter(allMessages, this);
        adapter.setOnDeleteListener(new SystMsgCustAdapter.OnSystemDeleteListener() {
            @Override
            public void onDelete(String id, int position) {
                // The message is dropped from the conversation by id and from allMessages by
                // position; slideBack closes the swiped row before the list is redrawn.
                conversation.removeMessage(id);
                allMessages.remove(position);
                mLv.slideBack();
                adapter.notifyDataSetChanged();
            }
        });
        mLv.setAdapter(adapter);
    }

    private void onConversationInit() {
        EMMessage emMessage = conversation.getLastMessage();
        if (emMessage != null) {
            messages = new ArrayList<EMMessage>();
            // Older messages are loaded up to the last one, then the last is appended, so the list
            // runs from oldest to newest.
            messages.addAll(conversation.loadMoreMsgFromDB(emMessage.getMsgId(), PAGESIZE - 1));
            messages.add(emMessage);
            showMessage(messages);
        }
    }

    private void initListView() {
        mLv.initMode(SwipeListView.MOD_RIGHT);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as the allMessages index.
                IMMessageBean bean = allMessages.get(i);
                AppUtils appUtils = new AppUtils(mContext);
                CommonUtils.LogPrint("bean.type==" + bean.type + ";bean.data==" + bean.data);
                if ("order_review".equals(bean.type)) {
                    // Only data that looks like a non-empty JSON object is parsed. A status of 0
                    // opens the audit page, 1 shows a toast, and any other value does nothing. If
                    // "status" is absent, getInteger gives null, and unboxing it throws an
                    // exception that the catch below absorbs.
                    if (!TextUtils.isEmpty(bean.data) && !"{}".equals(bean.data) && bean.data.startsWith("{")) {
                        try {
                            Integer status = JSONObject.parseObject(bean.data).getInteger("status");
                            if (status == 0) {
                                appUtils.goToOrderAuditPage();
                            } else if (status == 1) {
                                mContext.centerToast("此审核请在PC端处理");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                String urlStr = null;

                // The first two checks are independent ifs, and order_pick starts a separate
                // else-if chain. Since the type strings all differ, at most one branch runs. Each
                // URL carries the current user id as userId.
                if ("order_invoice".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/invoicelist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                }
                if ("order_measure".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/orderlist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                }
                if ("order_pick".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/pickinglist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                } else if ("order_discountapprove".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/discountapprovelist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                } else if ("order_charge".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/chargereviewlist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                } else if ("order_ordered".equals(bean.type)) {
                    // This type has no mobile page, so only the PC notice is shown.
                    mContext.centerToast(NOTE_PC);
                } else if ("order_timeapprove".equals(bean.type)) {
                    urlStr = "https://203.0.113.10:8080/fmjj/fmjj/template/timeapprovelist.jsp?userId=" + MyApp.getUserId_2();
                    appUtils.goToFMWebViewActivity(urlStr);
                }
            }
        });
    }

    //展示消息
    private void showMessage(List<EMMessage> msgs) {
        // Beans are inserted at index 0, which reverses the order to newest first. For example,
        // messages [m1 … m600] become [m600 … m1].
        List<IMMessageBean> lists = new ArrayList<IMMessageBean>();
        if (msgs != null) {
            for (EMMessage hmsg : msgs) {
                // Missing attributes default to "", so such a message matches no type and a tap on
                // it does nothing.
                String type = hmsg.getStringAttribute("type", "");
                String data = hmsg.getStringAttribute("data", "");
                String message = EaseCommonUtils.getMessageDigest(hmsg, TodoMsgInfoActivity.this);
                IMMessageBean bean = new IMMessageBean(hmsg.getMsgId(), hmsg.getMsgTime(), message, type, data);
                lists.add(0, bean);
            }
            // Appended to the list the adapter will hold, not copied into a new one.
            allMessages.addAll(lists);
        }
    }
}
