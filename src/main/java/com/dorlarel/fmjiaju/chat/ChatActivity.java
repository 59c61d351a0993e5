/*
 * Hosts a one-to-one or group conversation by putting EaseChatFragment into the container view and
 * reacting to its callbacks through MyChatClickListener. The fragment gets the intent extras, the
 * current user id and the peer id. On create, the screen deletes the conversation and closes when
 * a peer id starting with "c" has no stored customer binding. For chatType 2 it refreshes the
 * group from the server on a background thread, and for a group whose owner id starts with "c" it
 * posts a member request. That reply either fills MyApp's service group state or removes the
 * conversation. A long press stores the pressed message in clickMessage, and the popup's copy,
 * forward and delete actions read it from there.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.widget.EaseChatPopwindow;
import com.easemob.seceaseui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.util.DensityUtil;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.CustCollGroupDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.ShareCollCustPopupWindow;
import com.dorlarel.fmjiaju.ui.ColleageSinglePickActivity;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseActivity {
    /**
     * Set in onCreate and onResume and cleared in onDestroy. The asynchronous member reply checks
     * it for null before doing any work.
     */
    private ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    /**
     * Shown by validate just before it deletes the conversation and finishes.
     */
    private String DELETE_CONVERSATION = "此客户已经不是您的客户";
    private EMGroupManager emGroupManager;
    private EMChatManager chatManager;
    String toChatUsername;
    private LockCustomerDao customerDao;
    private CustCollGroupDao custCollGroupDao;
    /**
     * Read from the "chatType" extra. The value 2 selects the group paths in validate and
     * getCustGroupUsers.
     */
    private int chatType;
    /**
     * When this equals "custMassGroup", validate does not close the chat and onEnterToChatDetails
     * opens no single-chat detail screen.
     */
    private String chatFlag;
    private ServiceGroupBean serviceGroupBean;
    private List<ServiceGroupBean> serviceGroupList;
    private ShareCollCustPopupWindow sharePop;
    /**
     * The message last long-pressed, set in onMessageBubbleLongClick before the popup is shown.
     */
    private EMMessage clickMessage;
    private EaseChatPopwindow chatPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        customerDao = LockCustomerDao.getInstance(activityInstance);
        custCollGroupDao = CustCollGroupDao.getInstance(activityInstance);
        emGroupManager = EMGroupManager.getInstance();
        chatManager = EMChatManager.getInstance();
        serviceGroupList = new ArrayList<>();
        // 环信id
        toChatUsername = getIntent().getExtras().getString("userId");

        //群聊类型-chatType = 2
        chatType = getIntent().getExtras().getInt("chatType");
        // 标记区分消息跳转还是立即聊天
        chatFlag = getIntent().getExtras().getString("custMassGroup");
        // The ids and the listener are set before the fragment is added. commit() is asynchronous,
        // so the fragment's views are not yet built when validate and initPopWindow run below.
        chatFragment = new EaseChatFragment();
        chatFragment.setCurrentid(MyApp.getUserId_2());
        chatFragment.setUserid(toChatUsername);
        chatFragment.setChatFragmentListener(new MyChatClickListener());
        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // validate may call finish(), but onCreate still goes on to build the popup and send the
        // member request.
        validate();
        initPopWindow();
        getCustGroupUsers();
    }

    /**
     * 当客户不存在的时候删除会话信息
     */
    private void validate() {
        //校验此客户是否在当前登录保存的客户列表中
        // 根据环信id在客户优化列表中查找数据
        CustomerBean customerBean = customerDao.getCustomerByHX(toChatUsername);
        // 没有绑定id且不是从消息跳转过来的就走
        if (toChatUsername.startsWith("c") && TextUtils.isEmpty(customerBean.userId) && !"custMassGroup".equals(chatFlag)) {
            // Reached for a peer id starting with "c" whose stored customer has an empty userId,
            // unless chatFlag is "custMassGroup". For example, "c123" with no binding and a null
            // flag shows the toast, deletes the conversation and finishes.
            Toast.makeText(activityInstance, DELETE_CONVERSATION, Toast.LENGTH_SHORT).show();
            // 通过环信id删除会话信息
            chatManager.deleteConversation(toChatUsername);
            // 销毁此界面
            activityInstance.finish();
        }
        // 群聊时从服务器获取群信息并更新本地群
        if (chatType == 2) {
            // The server fetch runs off the main thread. A failure is only printed, and the local
            // group is left unchanged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMGroup group = emGroupManager.getGroupFromServer(toChatUsername);
                        // getCustGroupUsers runs right after on the main thread and is not ordered
                        // with this update, so it may still read the earlier local group.
                        emGroupManager.createOrUpdateLocalGroup(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the long-press popup and gives it to the fragment. Each action works on clickMessage
     * and then dismisses the popup.
     */
    private void initPopWindow() {
        chatPopwindow = new EaseChatPopwindow(this);
        chatPopwindow.setBackgroundDrawable(new BitmapDrawable());
        chatPopwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatPopwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatPopwindow.setCopyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制事件
                // 从系统服务获取剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText("message", EaseCommonUtils.getMessageDigest(clickMessage, ChatActivity.this));
                cmb.setPrimaryClip(clip);
                chatPopwindow.dismiss();
            }
        });
        chatPopwindow.setTransmitClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转发
                sharePop = new ShareCollCustPopupWindow(activityInstance, "分享至同事", "分享至客户", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        String type = (String) map.get("type");
                        Intent intent = null;
                        if ("first".equals(type)) {
                            // 选择转发对象为同事
                            intent = new Intent(ChatActivity.this, ColleageSinglePickActivity.class);
                        } else if ("second".equals(type)) {
                            // 选择转发对象为客户
                            intent = new Intent(ChatActivity.this, CustSinglePickActivity.class);
                        }
                        // The picker receives "share" mode, the "trans" share type and the pressed
                        // message id. This chat is then finished so the picker takes its place.
                        intent.putExtra("activity", "share");
                        intent.putExtra("shareType", "trans");
                        intent.putExtra("msgid", clickMessage.getMsgId());
                        startActivity(intent);
                        finish();
                    }
                });
                // The share popup is anchored to the fragment container.
                sharePop.showPopupWindow(findViewById(R.id.container));
                chatPopwindow.dismiss();
            }
        });
        chatPopwindow.setDeleteClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除事件
                EMConversation conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra("userId"));
                // 删除此消息
                conversation.removeMessage(clickMessage.getMsgId());
                // 刷新ui
                chatFragment.refreshListView();
                chatPopwindow.dismiss();
            }
        });
        // The fragment is given the same popup instance that the long-press callback below shows.
        chatFragment.setPopWindow(chatPopwindow);
    }

    /**
     * Posts the group id as "ringUserName" with an empty "groupId" only for a locally stored group
     * whose owner id starts with "c". Non-group chats, groups missing locally and other owners
     * leave MyApp's bean null.
     */
    private void getCustGroupUsers() {
        // Reset first, so a bean left from a previously opened group does not stay in place when
        // no request is sent or the request fails.
        MyApp.setServiceGroupBean(null);
        if (2 == chatType) {
            EMGroup group = emGroupManager.getGroup(toChatUsername);
            if (group != null && group.getOwner().startsWith("c")) {  //群主为客户时
                RequestBody body = new FormBody.Builder()
                        .add("groupId", "").add("ringUserName", toChatUsername)
                        .build();
                CommonUtils.LogPrint("群组群主：" + toChatUsername + "group==" + group);
                Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/chatgroupusers.do").post(body).build();
                // OkHttp runs these callbacks on a worker thread. onFailure does nothing, so the
                // bean stays null.
                MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        CommonUtils.LogPrint("客户群成员:" + response);
                        // Unsuccessful HTTP statuses are ignored. The body is read here, off the
                        // main thread, before switching to the UI thread.
                        if (response.isSuccessful() && activityInstance != null) {
                            String bodycontent = response.body().string();
                            final String body = NetUtils.handleJson(activityInstance, bodycontent);
                            serviceGroupList.clear();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because onDestroy may run between posting this
                                    // runnable and running it.
                                    if (activityInstance == null) {
                                        return;
                                    }
                                    // A non-empty handled body is parsed, stored in MyApp together
                                    // with its member list, and the group head is refreshed. An
                                    // empty body deletes the conversation and closes the screen.
                                    if (!NetUtils.isEmpty(body)) {
                                        serviceGroupBean = MyApp.getGson().fromJson(body, ServiceGroupBean.class);
                                        MyApp.setServiceGroupBean(serviceGroupBean);
                                        MyApp.setCustGroupList(serviceGroupBean.groupUsers);
                                        // 更新群头像
                                        chatFragment.refreshCustGroupHead();
                                    } else {
                                        chatManager.deleteConversation(toChatUsername, true);
                                        activityInstance.finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every resume, since the network reply treats null as a destroyed screen.
        activityInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 同一会话时不重新打开界面
        String username = intent.getStringExtra("userId");
        // The same peer id keeps this instance. A different id finishes it and starts the new
        // intent, which gives a fresh onCreate. setIntent is not called, so the delete action
        // keeps reading the original "userId".
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fragment to save the draft, and super.onBackPressed is not called
        // here.
        chatFragment.saveDraftAndBack();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class MyChatClickListener implements EaseChatFragment.EaseChatFragmentListener {
        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public void onEnterToChatDetails() {
            // 进入聊天详情
            int chatType = getIntent().getIntExtra("chatType", 1);
            if (chatType == 1) { // 单聊信息
                // 同事和客户单聊
                if (!"custMassGroup".equals(chatFlag)) {
                    startActivity(new Intent(ChatActivity.this, ChatDetailActivity.class).putExtra("userid", toChatUsername));
                }
            } else if (chatType == 2) {
                // 群聊信息
                // 群聊插入后群主为客户
                String type = "";
                EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
                // A group whose owner id starts with "c" opens GroupDetailActivity, and any other
                // owner, or a group not stored locally, opens ColleagueGroupDetailActivity. Both
                // get the group id as "groupId".
                if (group != null && group.getOwner().startsWith("c")) {
                    type = "custom";
                }
                Intent intent;
                if (!"custom".equals(type)) {
                    CommonUtils.LogPrint("执行同事");
                    intent = new Intent(ChatActivity.this, ColleagueGroupDetailActivity.class);
                    intent.putExtra("groupId", toChatUsername);
                } else {
                    CommonUtils.LogPrint("执行客户");
                    intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("groupId", toChatUsername);
                }

                startActivity(intent);
            }

        }

        @Override
        public void onAvatarClick(final String username) {
            // Ids starting with "y" open colleague details only when the stored colleague has a
            // non-empty id. Ids starting with "c" open the customer info screen. Any other id does
            // nothing.
            if (username.startsWith("y")) { // 同事
                Intent intent = new Intent(ChatActivity.this, ColleageDetailActivity.class);
                ColleagueUsersBean bean = ColleagueUsersDao.getInstance(ChatActivity.this).getColleagueByHxId(username);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.id)) {  //不为空，化为详情界面
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("bean",bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            } else if (username.startsWith("c")) {
                CustomerBean bean = LockCustomerDao.getInstance(ChatActivity.this).getCustomerByHX(username);
                // This checks for null, not for empty as validate does, so a customer with an
                // empty userId still opens the screen.
                if (bean.userId != null) {
                    Intent intent = new Intent(ChatActivity.this, ChatUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            // 判断是不是模板消息
            if (message.getBooleanAttribute("em_is_mould", false)) {
                try {
                    String content = ((TextMessageBody) message.getBody()).getMessage();
                    JSONObject jsonObject = new JSONObject(content);
                    Intent intent = new Intent(ChatActivity.this, ShareWebViewActivity.class);
                    intent.putExtra("url", (String) jsonObject.get("url"));
                    activityInstance.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message, View v) {
            //消息框长按
            clickMessage = message;
            chatPopwindow.setDialogType(clickMessage);
            // Shifts the popup 20dp left and up by the bubble height plus 45dp so it sits over the
            // bubble. For example, a 100px bubble at density 2 gives roughly x = -40px and y =
            // -(100 + 90) = -190px.
            chatPopwindow.showAsDropDown(v, -DensityUtil.dip2px(ChatActivity.this, 20), -(v.getHeight() + DensityUtil.dip2px(ChatActivity.this, 45)));

        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;   //demo不覆盖，按照需求是否返回true
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }
    }

    /**
     * 匹配超链接并返回完整路径
     */
    private static String getCompleteUrl(String charSequence) {
        Pattern p = null;//正则表达式
        Matcher m = null;//操作的字符串
        boolean isfound = false;//是否找到的标志
        //1，创建patter对象
        p = Pattern
                .compile(
                        "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                        Pattern.CASE_INSENSITIVE);//CASE_INSENSITIVE 不区分大小写
        m = p.matcher(charSequence);
        isfound = m.find();
        return isfound ? m.group() : "";
    }
}
