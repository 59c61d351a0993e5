/*
 * Lists the messages of one IM conversation, named by the "bean" intent extra, as system notices
 * in a swipe-to-delete list, and routes a tapped notice by its "type" attribute. onCreate resolves
 * the conversation and the customer table before initView, because initData reads the conversation
 * right away. initData loads up to 800 messages, turns each into an IMMessageBean with the newest
 * first in allMessages, and gives that list to the adapter. Deleting a row removes it from the
 * conversation store and from allMessages; tapping reads allMessages at the tapped position.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseUserUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SystMsgCustAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChatBackgroundUserBean;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomFollowBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.IMMessageBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.lockutil.TkUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystMsgInfoActivity extends BaseActivity {

    private SwipeListView mLv;
    private SystMsgInfoActivity mContext;
    private LockCustomerDao customerDao;//客户表操作类
    private HeadHelper headHelper;
    private EMChatManager chatManager;//IM管理类
    private List<IMMessageBean> allMessages;
    private ArrayList<EMMessage> messages;
    private EMConversation conversation;
    private SystMsgCustAdapter adapter;
    private String userName;//IM系统消息对话的UserName
    private List<CuBelongBean> custInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        mContext = this;
        chatManager = EMChatManager.getInstance();
        userName = getIntent().getStringExtra("bean");
        conversation = chatManager.getConversation(userName);
        customerDao = LockCustomerDao.getInstance(mContext);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        EaseUserUtils.setUserNick(userName, headHelper.mHead_title);
        mLv = (SwipeListView) findViewById(R.id.lv_system_message);
        initListView();
        // initListView runs first, but its click handler only reads allMessages when a row is
        // tapped, and by then initData has filled it.
        initData();
    }

    private void initData() {
        allMessages = new ArrayList<IMMessageBean>();
        allMessages.clear();
        onConversationInit();
        adapter = new SystMsgCustAdapter(allMessages, this);
        adapter.setOnDeleteListener(new SystMsgCustAdapter.OnSystemDeleteListener() {
            @Override
            public void onDelete(String id, int position) {
                // The message is removed from the conversation by id and from allMessages by
                // position, so the adapter's position must match the index in allMessages.
                conversation.removeMessage(id);
                allMessages.remove(position);
                // The swiped row is slid closed before the list is redrawn.
                mLv.slideBack();
                adapter.notifyDataSetChanged();
            }
        });
        mLv.setAdapter(adapter);
    }

    private void onConversationInit() {
        EMMessage emMessage = conversation.getLastMessage();
        // An empty conversation has no last message, so nothing is loaded and the list stays
        // empty.
        if (emMessage != null) {
            messages = new ArrayList<EMMessage>();
            // Loads up to 799 messages stored before the last one and then appends the last, for
            // at most 800; appending it last puts it first once showMessage reverses the order.
            messages.addAll(conversation.loadMoreMsgFromDB(emMessage.getMsgId(), 800 - 1));
            messages.add(emMessage);
            showMessage(messages);
        }
    }

    private void initListView() {
        mLv.initMode(SwipeListView.MOD_RIGHT);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as the index into allMessages.
                IMMessageBean bean = allMessages.get(i);
                if ("cu_binding".equals(bean.type)) {//绑定客户
                    ChatBackgroundUserBean userBean = MyApp.getGson().fromJson(bean.data, ChatBackgroundUserBean.class);
                    CustomerBean customerBean = customerDao.queryCustomer(userBean.userId);
                    // A customer found in the local table has a non-empty userId and opens its
                    // chat info page; otherwise the binding has since ended and only a toast is
                    // shown.
                    if (!TextUtils.isEmpty(customerBean.userId)) {
                        Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", customerBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        mContext.centerToast(userBean.userName + "已经和您解除了导购关系");
                    }
                } else if ("cu_unbinding".equals(bean.type)) {//解绑
                    ChatBackgroundUserBean userBean = MyApp.getGson().fromJson(bean.data, ChatBackgroundUserBean.class);
                    CustomerBean customerBean = customerDao.queryCustomer(userBean.userId);
                    // For an unbinding notice, a toast shows only when the customer is gone from
                    // the local table; otherwise the tap does nothing.
                    if (TextUtils.isEmpty(customerBean.userId)) {
                        mContext.centerToast(userBean.userName + "已经和您解除了导购关系");
                    }
                } else if ("cu_move".equals(bean.type) || "cu_unmove".equals(bean.type)) {//移动客户至沉淀池、迁出
                } else if ("cu_follow".equals(bean.type)) {//新增跟进
                    CustomFollowBean followBean = MyApp.getGson().fromJson(bean.data, CustomFollowBean.class);
                    Intent intent = new Intent(mContext, FollowInfoNotifyActivity.class);
                    // The parsed follow-up is serialised back to JSON and passed as the "content"
                    // extra.
                    intent.putExtra("content", MyApp.getGson().toJson(followBean));
                    mContext.startActivity(intent);
                } else if ("cu_subscribe_tk".equals(bean.type) || "cu_unsubscribe_tk".equals(bean.type)) {//TK绑定、解绑
                } else if ("oa_notice".equals(bean.type)) {//系统公告
                    mContext.openActivity(NoticeActivity.class);
                } else if ("tk_list".equals(bean.type)) {//推送tk消息
                } else if ("tk_reg".equals(bean.type)) {//TK注册
                    TkUtils tkUtils = new TkUtils(mContext);
                    tkUtils.goTkListPage();
                }
            }
        });
    }

    //展示消息
    private void showMessage(List<EMMessage> msgs) {
        List<IMMessageBean> lists = new ArrayList<IMMessageBean>();
        if (msgs != null) {
            for (EMMessage hmsg : msgs) {
                // Missing type or data attributes fall back to the given empty-string default, so
                // the comparisons below never see null.
                String type = hmsg.getStringAttribute("type", "");
                String data = hmsg.getStringAttribute("data", "");
                String message = EaseCommonUtils.getMessageDigest(hmsg, SystMsgInfoActivity.this);
                IMMessageBean bean = new IMMessageBean(hmsg.getMsgId(), hmsg.getMsgTime(), message, type, data);
                if ("cu_binding".equals(type)) {//绑定客户
                    ChatBackgroundUserBean userBean = MyApp.getGson().fromJson(data, ChatBackgroundUserBean.class);
                    // Only binding notices get a head image, taken from userOpenHead in the JSON
                    // data; other types leave head unset.
                    bean.head = userBean.userOpenHead;
                } else if ("cu_unbinding".equals(type)) {//解绑
                } else if ("cu_move".equals(type)) {//移动客户至沉淀池
                } else if ("cu_unmove".equals(type)) {//迁出
                } else if ("cu_follow".equals(type)) {//新增跟进
                } else if ("cu_subscribe_tk".equals(type)) {//TK绑定
                } else if ("cu_unsubscribe_tk".equals(type)) {//TK解绑
                } else if ("oa_notice".equals(type)) {//系统公告
                } else if ("tk_list".equals(type)) {//推送tk消息
                } else if ("tk_reg".equals(type)) {//TK注册
                }
                // Inserting each bean at index 0 reverses the input order, so the last message
                // loaded shows at the top.
                lists.add(0, bean);
            }
            // The reversed batch is appended to allMessages once, after the loop.
            allMessages.addAll(lists);
        }
    }
}
