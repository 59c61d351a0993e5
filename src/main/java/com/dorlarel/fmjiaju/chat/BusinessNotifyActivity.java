/*
 * Shows the company notices kept in one local chat conversation as a list, and opens a notice's
 * page when it is tapped. onCreate builds the list view first. initData then creates the shared
 * allMessages list, fills it through conversationInit and showMessage, and only afterwards hands
 * it to the adapter. showMessage splits each message digest on a separator into the item's fields,
 * and getFormat turns the send time into a label. Pull-to-refresh and load-more are switched off,
 * so the screen loads once, up to PAGESIZE messages.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.BusinessNotifyAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.BusinessNotifyBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FileName: BusinessNotifyActivity
 * 群发消息 --- 企业通知
 */
public class BusinessNotifyActivity extends BaseActivity{
    private ListViewCompat listView;
    private BusinessNotifyAdapter adapter;
    private String lastMessageId;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private List<BusinessNotifyBean> allMessages;
    /**
     * Size of one load: the first load fetches 499 older messages plus the last message itself,
     * 500 in all.
     */
    private static final int PAGESIZE = 500;
    private static final String EMPTYSTRING = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notify);
        initListView();
        initData();
    }

    private void initData() {
        // This list must exist before conversationInit runs, since showMessage appends into it,
        // and the adapter is given this same list.
        allMessages = new ArrayList<>();
        conversationInit(null);
        adapter = new BusinessNotifyAdapter(allMessages,BusinessNotifyActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before the lookup, so position 1 maps
                // to item 0.
                BusinessNotifyBean bnb = (BusinessNotifyBean)
                        adapter.getItem(position -1);
                Intent intent = new Intent(BusinessNotifyActivity.this,BusinessNotifyDetailActivity.class);
                // The user id is joined with &, so the stored url is expected to already carry a
                // query string.
                intent.putExtra("url",bnb.getUrl()+"&userId="+MyApp.getUserId_2());
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        HeadHelper helper = HeadHelper.with(BusinessNotifyActivity.this);
        helper.setTitleBackgroundWhite(BusinessNotifyActivity.this);
        helper.mHead_title.setText("企业通知");
        listView = (ListViewCompat) findViewById(R.id.business_lv);
        // Both pull gestures are disabled here, and the listener callbacks below do nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void showMessage(List<EMMessage> messages){

        List<BusinessNotifyBean> data = new ArrayList<>();
        if(messages!=null){
            // With fewer than 19 messages, load-more is switched off as well.
            if(messages.size()<19){
                listView.setPullLoadEnable(false);
            }
            for (EMMessage message : messages) {
                System.out.println(message.getBody().toString());
                String digest = EaseCommonUtils.getMessageDigest(message, this);
                // The digest is split on the literal [@@] marker. For A[@@]B[@@]C the item gets A,
                // C, the time label and B. For just A it gets A, an empty string, the time label
                // and another empty string.
                String[] split = digest.split("\\[@@\\]");
                BusinessNotifyBean bnb =null;
                if(split.length<3){
                    bnb=new BusinessNotifyBean(message.getMsgId(),split[0],EMPTYSTRING,
                            getFormat(new Date(message.getMsgTime())),split.length>1?split[1]:EMPTYSTRING);
                }else{
                    bnb=new BusinessNotifyBean(message.getMsgId(),split[0],split[2],
                            getFormat(new Date(message.getMsgTime())),split[1]);
                }
                // Inserting at index 0 reverses the input order, so the message that
                // conversationInit appended last comes first.
                data.add(0,bnb);
            }
            // Saves the final element's id as the next anchor. The list must not be empty here,
            // which the first-load path ensures by adding lastMessage.
            lastMessageId = messages.get(messages.size() - 1).getMsgId();
            allMessages.addAll(data);
        }
    }
    private String getFormat(Date date){
        if(timeFormat==null){
            timeFormat = new SimpleDateFormat("HH:mm");
        }
        if(dateFormat==null){
            dateFormat = new SimpleDateFormat("MM月dd日");
        }
        Date today = new Date(System.currentTimeMillis());
        // Age is counted in whole hours by integer division: 23.9 hours gives 23 and shows HH:mm,
        // while 30 hours gives 30 and shows the month and day.
        long diffInterval = (today.getTime() - date.getTime()) / 1000 / 3600;
        return diffInterval < 24 ? timeFormat.format(date.getTime()) :
                dateFormat.format(date.getTime());
    }

    //要从数据库查询更多的数据（不是每次查询20条），然后拿出来
    private void conversationInit(String startMsgId) {
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation("system#businessnotify#detail");
        EMMessage lastMessage = conversation.getLastMessage();
        if(lastMessage!=null){
            System.out.println(lastMessage.getBody().toString());
            List<EMMessage> conversations;
            // A null or empty startMsgId means a first load. Any other value loads from the saved
            // lastMessageId, not from startMsgId itself.
            if(startMsgId==null|| EMPTYSTRING.equals(startMsgId)){
                conversations=new ArrayList<>();
                // Loads the messages older than the last one, then adds the last one itself at the
                // end.
                conversations.addAll(conversation.loadMoreMsgFromDB(lastMessage.getMsgId(), PAGESIZE - 1));
                conversations.add(lastMessage);
                showMessage(conversations);
                return;
            }
            conversations= conversation.loadMoreMsgFromDB(lastMessageId, PAGESIZE);
            showMessage(conversations);
        }
    }
}
