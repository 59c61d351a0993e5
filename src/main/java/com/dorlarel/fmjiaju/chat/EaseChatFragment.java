/*
 * Runs one chat screen on the Easemob chat SDK for single chats (chatType 1), group chats (2) and
 * chat rooms (3), plus a mass-send mode chosen when the "custMassGroup" argument flag is set.
 * onActivityCreated fills fields from the fragment arguments, and initView and setUpView read them
 * to build the header panels, the input menu, the message list and the local conversation. The
 * text, voice, expression, image and video send methods each end either in massSendMethod, which
 * posts to the server and then forwards the message into a shared mass conversation, or in
 * sendSpecialMessage followed by saveChatRecordToServer. Single chats whose peer id starts with
 * "c" are imported into the local store rather than sent, while other chats go through the SDK
 * send call. An event listener registered in onResume and removed in onStop refreshes the list
 * when messages or receipts arrive.
 */
package com.dorlarel.fmjiaju.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.controller.EaseUI;
import com.easemob.seceaseui.domain.EaseEmojicon;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.easemob.seceaseui.ui.EaseBaseFragment;
import com.easemob.seceaseui.ui.EaseGroupRemoveListener;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseImageUtils;
import com.easemob.seceaseui.utils.EaseUserUtils;
import com.easemob.seceaseui.widget.EaseAlertDialog;
import com.easemob.seceaseui.widget.EaseChatExtendMenu;
import com.easemob.seceaseui.widget.EaseChatInputMenu;
import com.easemob.seceaseui.widget.EaseChatMessageList;
import com.easemob.seceaseui.widget.EaseChatPopwindow;
import com.easemob.seceaseui.widget.EaseChatPrimaryMenu;
import com.easemob.seceaseui.widget.EaseVoiceRecorderView;
import com.easemob.seceaseui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.util.PathUtil;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.MassHelperActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class EaseChatFragment extends EaseBaseFragment implements EMEventListener {
    protected static final String TAG = "EaseChatFragment";
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQUEST_CODE_CAMERA
     * and REQUEST_CODE_LOCAL, and any other code falls into its default branch.
     */
    protected static final int REQUEST_CODE_CASE = 4;
    protected static final int REQUEST_CODE_FAVORABLE = 5;
    protected static final int REQUEST_CODE_VIDEO = 3;
    protected static final int REQUEST_CODE_CAMERA = 1;
    protected static final int REQUEST_CODE_LOCAL = 2;

    /**
     * params to fragment
     */
    protected Bundle fragmentArgs;
    /**
     * 1 means single chat, 2 group chat and 3 chat room, as the branches in setUpView,
     * sendMessage, saveDraftAndBack and onDestroy treat it; onActivityCreated defaults it to 1
     * when the argument is absent.
     */
    protected int chatType;
    protected EMConversation conversation;
    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;

    protected Handler handler = new Handler();
    /**
     * Target file for a camera capture, created in selectPicFromCamera and read again in
     * onActivityResult and saveImage, so it has to outlive the trip to the camera app.
     */
    protected File cameraFile;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;

    protected GroupListener groupListener;

    /**
     * Message whose bubble was last long-pressed, kept so a later menu action knows which message
     * it applies to.
     */
    protected EMMessage contextMenuMessage;

    /**
     * Ids for the extend menu items; MyItemClickListener switches on them, but itemIds registers
     * only the take-picture and picture entries.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_VIDEO = 3;
    static final int ITEM_CASE = 4;
    static final int ITEM_FAVORABLE = 5;

    /**
     * itemStrings, itemdrawables and itemIds are parallel arrays: registerExtendMenuItem reads all
     * three at the same index, so they must keep the same length and order when a subclass changes
     * them.
     */
    protected int[] itemStrings = {R.string.attach_take_pic, R.string.attach_picture,};
    protected int[] itemdrawables = {R.drawable.ease_chat_takepic_normal, R.drawable.ease_chat_image_normal,};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE};

    /**
     * Paging state for pull-to-refresh: haveMoreData turns false once a load returns fewer than
     * pagesize messages, and pagesize (20) is both the first-load target and the batch size for
     * older history.
     */
    protected boolean isloading;
    protected boolean haveMoreData = true;
    protected int pagesize = 20;
    protected ListView listView;

    protected EaseChatFragmentListener chatFragmentListener;

    /**
     * Set at the end of onMessageListInit so onResume refreshes the list only after it has been
     * initialised; chat rooms skip that initialisation in setUpView.
     */
    private boolean isMessageListInited;
    protected MyItemClickListener extendMenuItemClickListener;

    /**
     * user or group (group id)
     */
    protected String toChatUsername;
    /**
     * Copied from MyApp in refreshCustGroupHead; GroupListener reads its guideId to choose the
     * removal message.
     */
    private ServiceGroupBean serviceGroupBean;
    private LinearLayout mLl_custser_group;
    private ImageView mIv_custhead_group;
    private LinearLayout mLl_toggle_area_group;
    private TextView mTv_cust_group;
    private TextView mTv_guide_group;
    private TextView mTv_date_group;
    private ImageView mIv_arrow_mass;
    private ImageView mIv_toggle_group;
    private RelativeLayout mRl_sergroup_area;
    private LinearLayout mLl_mass_area;
    private TextView mTv_toggle_group;
    private TextView mTv_num_mass;
    private EMGroupManager emGroupManager;
    private LockCustomerDao customerDao;
    /**
     * Customer records resolved from the comma-separated ids in toChatUsername; its size is the
     * count shown in the mass header.
     */
    private List<CustomerBean> massCustBeanList;
    private TextView mTv_names_mass;
    /**
     * Display names from the arguments, shown in the mass header and attached to the outgoing mass
     * message.
     */
    private String massOpenNames;
    /**
     * Conversation stored under the fixed id "custMassGroup"; massSendMethod appends each mass
     * message the server accepts.
     */
    private EMConversation massConversation;
    /**
     * Equal to "custMassGroup" in mass-send mode; initMassView, setUpView, onConversationInit,
     * onResume, the send methods and saveDraftAndBack all branch on it.
     */
    private String chatFlag;
    private EMChatManager chatManager;
    private SVProgressHUD mwait;
    private FragmentActivity mContext;
    private MyEaseNotifier mNotifier;
    private ColleagueUsersDao colleagueUsersDao;
    private ColleagueUsersBean belongGuide;
    /**
     * Each toggle keeps a boolean that flips per click and a counter that CommonUtils.rotateImage
     * takes and returns, so the arrow's rotation and the collapsed state stay in step.
     */
    private Boolean massClickStatus = false;
    private Boolean groupClickStatus = false;
    private int massClickTime = 1;
    private int groupClickTime = 1;
    /**
     * Filled only by setUserid; the add-to-service-group button and the single-chat branch of
     * saveChatRecordToServer read it.
     */
    private CustomerBean customerBean;
    /**
     * Product trace passed in the arguments; when present, initTraceView shows its summary above
     * the list.
     */
    private CustomTraceBean traceBean;
    private TextView tvTraceInfo;
    private EaseChatPopwindow mPopup;
    /**
     * Set only when forwarding a plain text message; it is not cleared in this class, so once
     * non-empty every later text sent from this fragment carries it as the "url" attribute.
     */
    private String stringAttribute;
    /**
     * Server-side user id of the customer; null selects the group-chat branch of
     * saveChatRecordToServer.
     */
    private String userid;
    private String groupid;
    private String currentid;
    /**
     * Divider line that initMassView hides in mass-send mode.
     */
    private View mDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Every argument-derived field is assigned here before the superclass callback at the end
        // of the method.
        mContext = getActivity();
        customerDao = LockCustomerDao.getInstance(mContext);
        emGroupManager = EMGroupManager.getInstance();
        chatManager = EMChatManager.getInstance();
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        // The null check keeps a repeated call from building a second notifier.
        if (mNotifier == null) {
            mNotifier = new MyEaseNotifier().init(getActivity());
        }
        fragmentArgs = getArguments();
        // check if single chat or group chat
        chatType = fragmentArgs.getInt("chatType", 1);
        chatFlag = fragmentArgs.getString("custMassGroup");// custMassGroup
        // Already-joined recipient names, shown as they are in the mass header.
        massOpenNames = fragmentArgs.getString("MassCust_OpenNames");
        // userId you are chat with or group id
        toChatUsername = fragmentArgs.getString("userId");
        traceBean = (CustomTraceBean) fragmentArgs.getSerializable("traceBean");
        // Fetched for every chat type, although only massSendMethod writes to this conversation.
        massConversation = EMChatManager.getInstance().getConversation("custMassGroup");
        mwait = new SVProgressHUD(mContext);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The trace and service-group panels are set up before the input menu exists, while
        // initMassView runs last because it restyles the primary menu only when inputMenu is
        // non-null.
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        mDivider = getView().findViewById(R.id.line_divider);

        if (chatType != 1)
            messageList.setShowUserNick(true);// Setting whether to display the user's name
        CommonUtils.LogPrint("toChatUsername==" + toChatUsername);
        initTraceView();// Initialize the product trace information view
        initCustSerGroupView();// Initialize service group view
        listView = messageList.getListView();

        // Created before registerExtendMenuItem, which hands this same instance to every menu
        // item.
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItem();
        // Initialize the input menu
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // send message
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Touch events on the talk button go to the recorder view; when a recording
                // finishes, its callback passes the file path and duration on to sendVoiceMessage.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override

            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // The emoji's name and identity code become the content of an expression message.
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Keeps the soft keyboard closed when the screen opens, even if the input box takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initMassView();
    }

    /**
     * Initialize service group view
     */
    private void initCustSerGroupView() {
        mRl_sergroup_area = (RelativeLayout) getView().findViewById(R.id.rl_sergroup_area_group_chat);
        mLl_custser_group = (LinearLayout) getView().findViewById(R.id.ll_custser_group_chat);
        mIv_custhead_group = (ImageView) getView().findViewById(R.id.iv_custhead_group_chat);
        mTv_cust_group = (TextView) getView().findViewById(R.id.tv_cust_group_chat);
        mTv_guide_group = (TextView) getView().findViewById(R.id.tv_guide_group_chat);
        mTv_date_group = (TextView) getView().findViewById(R.id.tv_date_group_chat);
        mLl_toggle_area_group = (LinearLayout) getView().findViewById(R.id.ll_toggle_area_group_chat);
        mIv_toggle_group = (ImageView) getView().findViewById(R.id.iv_toggle_group_chat);
        mTv_toggle_group = (TextView) getView().findViewById(R.id.tv_toggle_group_chat);
        // Only group chats show this panel: a group whose owner id starts with "c" is treated as a
        // customer service group, other groups hide the panel, and a group missing from the local
        // store only gets a toast, leaving the panel at its layout visibility.
        if (chatType == 2) {
            EMGroup group = emGroupManager.getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(mContext, "此群聊已被删除，请刷新群聊列表", 0).show();
            } else {
                // Determine if the group is a service group. At this time, it is guaranteed that the group still exists
                if (group.getOwner().startsWith("c")) {
                    mRl_sergroup_area.setVisibility(View.VISIBLE);
                    refreshCustGroupHead();
                    // The first click collapses the customer details and switches the label to the
                    // expand text; the next click restores them, and so on.
                    mLl_toggle_area_group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            groupClickTime = CommonUtils.rotateImage(mIv_toggle_group, groupClickTime);
                            groupClickStatus = !groupClickStatus;
                            if (groupClickStatus) {
                                mLl_custser_group.setVisibility(View.GONE);
                                mTv_toggle_group.setText("展开");
                            } else {
                                mLl_custser_group.setVisibility(View.VISIBLE);
                                mTv_toggle_group.setText("收起");
                            }
                        }
                    });
                } else {
                    mRl_sergroup_area.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Refresh the picture of the service group, note: before calling this method, make sure that the service group already exists locally, including those left in the group
     */
    public void refreshCustGroupHead() {
        // Each group member whose ring user name starts with "c" writes its avatar and name into
        // the header, so with several such members the last one in the list is what remains shown.
        // The loop runs whenever serviceGroupBean is set, so MyApp's customer group list must be
        // non-null at that point.
        serviceGroupBean = MyApp.getServiceGroupBean();
        List<GroupUserBean> custGroupList = MyApp.getCustGroupList();
        CommonUtils.LogPrint("serviceGroupBean==" + serviceGroupBean);
        if (serviceGroupBean != null && colleagueUsersDao != null) {
            for (GroupUserBean bean : custGroupList) {
                if (bean.ringUserName.startsWith("c")) {
                    Glide.with(mContext).load(bean.head).centerCrop().placeholder(R.drawable.ease_contact_list_selected).error(R.drawable.ease_contact_list_selected).into(mIv_custhead_group);
                    mTv_cust_group.setText(bean.name);
                }
            }
            // The guide is looked up in the local colleague table by the service group's guideId,
            // and the result must exist for its name to be shown.
            belongGuide = colleagueUsersDao.getColleagueByid(serviceGroupBean.guideId);
            mTv_guide_group.setText(belongGuide.name);
            mTv_date_group.setText(serviceGroupBean.createDate);
        }
    }

    /**
     * Initialize the Group Send view
     */
    private void initMassView() {
        // The list is rebuilt on every call, so the count shown reflects only the ids in
        // toChatUsername at this moment.
        massCustBeanList = new ArrayList<>();
        mLl_mass_area = (LinearLayout) getView().findViewById(R.id.ll_mass_send_chat);
        mTv_num_mass = (TextView) getView().findViewById(R.id.tv_num_mass_chat);
        mIv_arrow_mass = (ImageView) getView().findViewById(R.id.iv_arrow_mass_chat);
        mTv_names_mass = (TextView) getView().findViewById(R.id.tv_names_mass_chat);
        // Mass mode hides the emoji, voice and more buttons and keeps only the send button; the
        // text watcher applies that same button state again on every text change.
        if ("custMassGroup".equals(chatFlag)) {
            if (inputMenu != null) {
                final EaseChatPrimaryMenu primaryMenu = inputMenu.getPrimaryMenu();
                primaryMenu.setFaceLayout(View.GONE);
                primaryMenu.setButtonModeVoice(View.GONE);
                primaryMenu.setButtonMore(View.GONE);
                primaryMenu.setButtonSend(View.VISIBLE);
                primaryMenu.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        primaryMenu.setButtonMore(View.GONE);
                        primaryMenu.setButtonSend(View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
            // Initialize the mass sender data
            if (toChatUsername.contains(",")) {
                // Ids are split on commas, e.g. "c1,c2,c3" gives three lookups and a header count
                // of 3; a single id without a comma goes through the else branch and counts as 1.
                String[] split = toChatUsername.split(",");
                for (int i = 0; i < split.length; i++) {
                    CustomerBean bean = customerDao.getCustomerByHX(split[i]);
                    massCustBeanList.add(bean);
                }
            } else {
                CustomerBean bean = customerDao.getCustomerByHX(toChatUsername);
                massCustBeanList.add(bean);
            }
            // Initialize the mass sender view
            mLl_mass_area.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
            mTv_num_mass.setText(massCustBeanList.size() + "位客户");
            mTv_names_mass.setText(massOpenNames);
            // Names start on one ellipsized line; the arrow alternates between the full multi-line
            // text and that collapsed form.
            mTv_names_mass.setSingleLine(true);
            mTv_names_mass.setEllipsize(TextUtils.TruncateAt.END);
            mIv_arrow_mass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    massClickTime = CommonUtils.rotateImage(v, massClickTime);
                    massClickStatus = !massClickStatus;
                    if (massClickStatus) {
                        mTv_names_mass.setSingleLine(false);
                        mTv_names_mass.setEllipsize(null);
                    } else {
                        mTv_names_mass.setSingleLine(true);
                        mTv_names_mass.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });
        } else {
            mLl_mass_area.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the product trace view
     */
    private void initTraceView() {
        // The trace bar is set only when a trace was passed; an empty summary from
        // CommonUtils.handTraceInfo hides it. On click, themes 1 and 2 open the web view: theme 1
        // builds a case-detail address from traceBean.oid, while theme 2 passes an empty url, and
        // other themes do nothing.
        tvTraceInfo = (TextView) getView().findViewById(R.id.product_name);
        if (traceBean != null) {
            String traceInfo = CommonUtils.handTraceInfo(traceBean.info);
            if (!TextUtils.isEmpty(traceInfo)) {
                tvTraceInfo.setVisibility(View.VISIBLE);
                tvTraceInfo.setText(traceInfo);
                tvTraceInfo.setBackgroundColor(UIUtils.getColor(R.color.trace_bg));
                tvTraceInfo.setTextColor(UIUtils.getColor(R.color.trace_text));
                tvTraceInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model card
                        if (traceBean.theme == 1 || traceBean.theme == 2) {
                            Intent intent = new Intent(mContext, ShareWebViewActivity.class);
                            String url = "";
                            if (traceBean.theme == 1) {// Case URL
                                url = "https://203.0.113.10:8080/res/op/gotoCaseDetail.do?caseId=" + traceBean.oid + "&isApp=true";
                            }
                            intent.putExtra("type", "traceBean");
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                tvTraceInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setUpView() {
        // Hide the add button by default
        titleBar.setRightFirstLayoutVisibility(View.GONE);
        // In single chats the right button is shown; mass mode sets its own title and makes the
        // button INVISIBLE, which keeps its space in the title bar.
        if (chatType == 1) {
            titleBar.getRightLayout().setVisibility(View.VISIBLE);
            // Determine if the chat interface is a mass chat interface
            if ("custMassGroup".equals(chatFlag)) {
                titleBar.setTitle("群发");
                titleBar.setRightLayoutVisibility(View.INVISIBLE);
            } else {
                // The nickname comes from EaseUserUtils, and the title is left as is when no user
                // info is found.
                if (EaseUserUtils.getUserInfo(toChatUsername) != null)
                    titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
                titleBar.setRightImageResource(R.drawable.chatdetail_single);
                // Determine if it is a customer's chat interface, if it is, provide the button to the service group
                if (toChatUsername.startsWith("c")) {
                    // The add button appears only for customer peers, whose ids start with "c".
                    titleBar.setRightFirstLayoutVisibility(View.VISIBLE);
                    titleBar.setRightFirstImageResource(R.drawable.chat_singleadd);
                    titleBar.getRightFirstLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With isChatGroup 0 the create screen opens in "custGroup_create"
                            // mode. With 1, every local group is scanned for one owned by the
                            // customer's ring user name, the last match winning; a match reopens
                            // ChatActivity as a group chat on that id, and no match opens the
                            // create screen in "custGroup_add" mode. Any other isChatGroup value
                            // does nothing.
                            if (customerBean != null) {// Customer still exists locally
                                /** Check whether the customer already has a service group */
                                if (customerBean.isChatGroup == 0) {// The customer has no service group
                                    //Enter the create service group interface
                                    CommonUtils.LogPrint("客户没有服务组");
                                    Intent intent = new Intent(mContext, CreateCustServiceGroupActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bean", customerBean);
                                    intent.putExtra("type", "custGroup_create");
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else if (customerBean.isChatGroup == 1) {// The customer has a service group
                                    //Customer already has a service group, get the group id first
                                    List<EMGroup> groups = emGroupManager.getAllGroups();
                                    String groupId = "";
                                    for (EMGroup group : groups) {
                                        if (customerBean.ringUserName.equals(group.getOwner())) {
                                            groupId = group.getGroupId();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(groupId)) {// The customer already has a service group, you need to re-enter the current interface
                                        CommonUtils.LogPrint("客户已经有服务组，需要重新进入当前界面");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("chatType", 2);
                                        bundle.putString("userId", groupId);
                                        mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtras(bundle));
                                    } else {// The customer has a service group, but it is not found locally
                                        CommonUtils.LogPrint("客户已经有服务组但是没人,进创建服务组界面");
                                        Intent intent = new Intent(mContext, CreateCustServiceGroupActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bean", customerBean);
                                        intent.putExtras(bundle);
                                        intent.putExtra("type", "custGroup_add");
                                        mContext.startActivity(intent);
                                    }
                                }
                            } else {
                                CommonUtils.LogPrint("此客户已经不存在");
                            }
                        }
                    });
                }
            }
        } else if (chatType == 2) {
            // The group-change listener is registered even when the group is not found locally,
            // and onDestroy removes it.
            titleBar.setRightImageResource(R.drawable.chatdetail_group);
            // If it is a group chat
            if (chatType == 2) {
                EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
                if (group != null) {// Determine whether the group exists
                    showGroupName();
                }
                // Listen for group changes
                groupListener = new GroupListener();
                EMGroupManager.getInstance().addGroupChangeListener(groupListener);
            }
        }

        // Chat rooms skip loading the conversation and initialising the list here, so
        // isMessageListInited stays false for them.
        if (chatType != 3) {
            onConversationInit();
            onMessageListInit();
        }

        titleBar.setLeftImageResource(R.drawable.arrow_back);
        // Back from the title bar goes through saveDraftAndBack, so unsent input is kept as a
        // draft before the activity finishes.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftAndBack();
            }
        });

        // In single chats this calls the listener directly, so setChatFragmentListener must have
        // been called by then; group and room chats go through toGroupDetails, which checks for
        // null.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chatType == 1) {
                    chatFragmentListener.onEnterToChatDetails();
                } else {
                    toGroupDetails();
                }
            }
        });

        setRefreshLayoutListener();

        // A "forward_msg_id" argument makes the fragment re-send that stored message as soon as
        // the view is set up.
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            // Forward the message directly
            forwardMessage(forward_msg_id);
        }
        /** Receive information shared by other external applications */
        String content = fragmentArgs.getString("content");
        CommonUtils.LogPrint("分享的消息是：===" + content);
        // Shared content is passed to sendMouldMessage, which parses it as card JSON; text that is
        // not valid JSON is only logged there.
        if (!TextUtils.isEmpty(content)) {
            sendMouldMessage(content);
        }
    }


    /**
     * Register extended menu
     */
    protected void registerExtendMenuItem() {
        // Registers one extend-menu item per index, all sharing extendMenuItemClickListener.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * Initialize conversation
     */
    protected void onConversationInit() {
        // Opening the conversation marks all its messages read. Outside mass mode, a last message
        // flagged "ease_draft_flag" (written by saveDraftAndBack) goes back into the input box and
        // is removed from the conversation, so the draft never stays in the history.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // remove all unread message
        conversation.markAllMessagesAsRead();
        if ("custMassGroup".equals(chatFlag)) {
            // Don't do anything
        } else {
            final EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                String draftFlag = lastMessage.getStringAttribute("ease_draft_flag", "");
                if (!TextUtils.isEmpty(draftFlag) && "ease_draft_flag".equals(draftFlag)) {
                    // Restore the saved draft into the input box
                    String messageDigest = EaseCommonUtils.getMessageDigest(lastMessage, getContext());
                    inputMenu.getPrimaryMenu().setEditTextDraft(messageDigest);
                    // Delete the lastMessage
                    conversation.removeMessage(lastMessage.getMsgId());
                }
            }
        }
        // If memory holds fewer messages than the store and fewer than one page, the gap is loaded
        // before the oldest message in memory: with 5 in memory, 50 stored and pagesize 20, 15
        // older messages are loaded. With nothing in memory, msgId stays null.
        int msgCount = 0;
        // Get the number of messages loaded in memory
        List<EMMessage> msgs = conversation.getAllMessages();
        if (msgs != null) {
            msgCount = msgs.size();
        }
        // Compare with the total number of local messages and load more from the database if there are not enough
        if (msgCount < conversation.getAllMsgCount()
                && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == 1) {
                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
            } else {
                conversation.loadMoreGroupMsgFromDB(msgId, pagesize - msgCount);
            }
        }
    }

    protected void onMessageListInit() {
        // The custom row provider is read from the listener only here, so a listener set after
        // this call does not change how rows are drawn.
        messageList.init(toChatUsername, chatType, chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null);
        setListItemClickListener();
        // Touching the list hides the keyboard, the extend menu and any popup; returning false
        // leaves the touch to the list, so scrolling still works.
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                inputMenu.hideExtendMenuContainer();
                if (mPopup != null && mPopup.isShowing()) mPopup.dismiss();
                return false;
            }
        });
        isMessageListInited = true;
    }

    protected void setListItemClickListener() {
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onAvatarClick(username);
                }
            }

            @Override
            public void onResendClick(final EMMessage message) {
                resendMessage(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message, View view) {
                // The message is stored before the listener runs, so a menu the listener opens can
                // act on contextMenuMessage.
                contextMenuMessage = message;
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message, view);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Without a listener the click returns false, which the return value description
                // on onMessageBubbleClick marks as letting the follow-up handling run.
                if (chatFragmentListener != null) {
                    return chatFragmentListener.onMessageBubbleClick(message);
                }
                return false;
            }
        });
    }

    protected void setRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The load runs 600 ms after the pull, on the main thread through a new Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Older history loads only when the list is scrolled to the top, no load
                        // is running and the last batch was full; item 0, the oldest shown
                        // message, is the anchor.
                        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                            List<EMMessage> messages;
                            try {
                                if (chatType == 1) {
                                    messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(),
                                            pagesize);
                                } else {
                                    messages = conversation.loadMoreGroupMsgFromDB(messageList.getItem(0).getMsgId(),
                                            pagesize);
                                }
                            } catch (Exception e1) {
                                // Any loading error stops the spinner and leaves the paging state
                                // unchanged.
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // If a load returns 12 with pagesize 20, the list seeks to index 11 so
                            // the earlier top message stays in view, and haveMoreData turns false;
                            // an empty result also stops further loads.
                            if (messages.size() > 0) {
                                messageList.refreshSeekTo(messages.size() - 1);
                                if (messages.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                            }

                            isloading = false;

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages),
                                    Toast.LENGTH_SHORT).show();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 600);
            }
        });
    }

    /**
     * Names longer than 9 characters are cut to their first 7 plus "...", so "ABCDEFGHIJ" becomes
     * "ABCDEFG..."; names of up to 9 characters are shown whole. Single chats and rooms leave the
     * title alone.
     */
    private void showGroupName() {
        if (2 == chatType) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            if (group != null) {// Determine whether the group exists
                String groupName = group.getName();
                if (groupName.length() > 9) {
                    titleBar.setTitle(groupName.substring(0, 7) + "...");
                } else {
                    titleBar.setTitle(groupName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is refreshed only once initialised; mass mode also calls clearRefresh.
        if (isMessageListInited) {
            messageList.refresh();
        }
        if ("custMassGroup".equals(chatFlag)) {
            // Refresh the message of the recipient after sending the mass message
            messageList.clearRefresh();
        }
        EaseUI.getInstance().pushActivity(getActivity());

        // Subscribes to new, offline, delivery and read events; onStop unregisters, so events
        // arrive only while the screen is visible.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck
                });
        CommonUtils.LogPrint("聊天界面的监执行");
        // Called on every resume so a renamed group shows its new name.
        showGroupName();
        // Records the peer as MyApp.currentUserId while this screen is visible; onStop sets it
        // back to an empty string.
        MyApp.currentUserId = toChatUsername;
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregister this event listener when this activity enters the
        // background
        EMChatManager.getInstance().unregisterEventListener(this);
        MyApp.currentUserId = "";
        // Pops the activity that onResume pushed onto EaseUI.
        EaseUI.getInstance().popActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in setUpView; chat rooms are also left when the screen is
        // destroyed.
        if (groupListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        }
        if (chatType == 3) {
            EMChatManager.getInstance().leaveChatRoom(toChatUsername);
        }
    }

    @Override
    public void onEvent(final EMNotifierEvent event) {
        CommonUtils.LogPrint("聊天界面消息监听------");
        switch (event.getEvent()) {
            case EventNewMessage: {
                // Group and room messages are keyed by their receiver, which is the group or room
                // id, and single-chat messages by their sender; the list jumps to the newest row
                // only when that key matches this chat. Receipt and offline events refresh the
                // list whatever conversation they concern.
                EMMessage message = (EMMessage) event.getData();
                String username = null;
                // The message is from group chat
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    // The message is from a single chat
                    username = message.getFrom();
                }
                // Refresh only if the message belongs to the current conversation
                if (username.equals(toChatUsername)) {
                    messageList.refreshSelectLast();
                }
                break;
            }
            case EventDeliveryAck: {
                messageList.refresh();
                break;
            }
            case EventReadAck: {
                // The other party message has been read
                messageList.refresh();
                break;
            }
            case EventOfflineMessage: {
                // If offline message, when receiving the message to refresh
                messageList.refresh();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Send text message
     *
     * @param content message content
     */
    protected void sendTextMessage(String content) {
        // Content longer than 1000 characters only shows a toast and nothing is sent, e.g. 1001
        // characters is rejected while 1000 goes through.
        if (content.length() > 1000) {
            Toast.makeText(getActivity(), "发送消息过长", Toast.LENGTH_SHORT).show();
        } else {
            // Texting a colleague (an id starting with "y") clears MyApp's colleague-deleted flag
            // first.
            if (toChatUsername.startsWith("y"))
                MyApp.setColleagueDelete(false);
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            // NO_WRAP keeps the Base64 text on one line; the bytes come from the platform default
            // charset.
            String strBase64 = new String(Base64.encode(content.getBytes(), Base64.NO_WRAP));
            CommonUtils.LogPrint("文本：strBase64：" + strBase64);
            if (!TextUtils.isEmpty(stringAttribute)) {
                message.setAttribute("url", stringAttribute);
            }

            // Determine if this is a mass message
            if ("custMassGroup".equals(chatFlag)) {// It's the text message of the group
                // Mass mode passes the raw text because massSendMethod does its own Base64
                // encoding, while the record saved for a single chat uses the already encoded
                // strBase64.
                massSendMethod(message, content, "0");// 0 means a text message, 1 is a picture, 2 is a voice, and 3 is a video
            } else {
                sendSpecialMessage(message);// Send message
                saveChatRecordToServer(strBase64, "0");// Save chat record content is encoded stream type text (Base64.encode)
            }
        }
    }

    /**
     * Send voice message
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        // content + "" turns a null result from the helper into the text "null" in both branches
        // below.
        String content = BitmapHelp.VideoToBase64(filePath);

        // Determine if this is a mass message
        if ("custMassGroup".equals(chatFlag)) {// It's the voice message of the group
            // massSendMethod Base64-encodes whatever it receives, so here the encoded file text is
            // encoded once more.
            massSendMethod(message, content + "", "2");// 0 means a text message, 1 is a picture, 2 is a voice, and 3 is a video
        } else {
            sendSpecialMessage(message);// Send message
            saveChatRecordToServer(content + "", "2");// Save chat record content is encoded stream type
        }
    }

    /**
     * Send big expression message
     *
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        // The expression name is stored as plain text with type "0"; no Base64 step is applied on
        // either path.
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);

        // Determine if this is a mass message
        if ("custMassGroup".equals(chatFlag)) {// It's the text message of the group
            massSendMethod(message, name, "0");// 0 means a text message, 1 is a picture, 2 is a voice, and 3 is a video
        } else {
            sendSpecialMessage(message);// Send message
            saveChatRecordToServer(name, "0");// Save chat record content is encoded stream type
        }
    }

    /**
     * Send Die Card Message
     *
     * @param json Card JSON information
     */
    protected void sendMouldMessage(String json) {
        // The JSON needs string "type" and "url" keys; a JSONException, such as for a missing key,
        // is only logged and nothing is sent.
        final EMMessage showMessage = EaseCommonUtils.createShowMouldMessage(toChatUsername, json);
        try {
            JSONObject jsonContent = new JSONObject(json);
            String type = (String) jsonContent.get("type");
            final String url = (String) jsonContent.get("url");
            if ("sh_customer".equals(type) || "sh_tk".equals(type)) {// Product cards or customer cards
                // Download the screenshot to the local, and send the screenshot after the download is completed
                final String imagePath = ConstParam.LOCKFILE_PATH;
                final String imageName = type + MyApp.getUserId_2() + ".png";
                FileUtils.deleteFile(imagePath, imageName);
                FileUtils.downLoadImageToLocal(mContext, url, imagePath, imageName, new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> paramMap) {
                        sendImageMessage(imagePath + imageName);
                    }
                });
            } else {
                if (toChatUsername.startsWith("c")) {// 是客户时
                    // For customers the card text is Base64-encoded and saved to the server, and
                    // the display message is only imported locally; colleagues get the display
                    // message sent through the SDK, and other peer prefixes send nothing.
                    EMMessage message = EaseCommonUtils.createCustMouldMessage(toChatUsername, json);
                    String content = ((TextMessageBody) message.getBody()).getMessage();
                    String strBase64 = new String(Base64.encode(content.getBytes(), Base64.NO_WRAP));
                    CommonUtils.LogPrint("文本：strBase64：" + strBase64);
                    saveChatRecordToServer(strBase64, "0");// Save chat record content is encoded stream type text (Base64.encode)
                    chatManager.importMessage(showMessage, true);
                    messageList.refreshSelectLast();
                } else if (toChatUsername.startsWith("y")) {
                    sendMessage(showMessage);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Send picture
     *
     * @param imagePath picture path
     */
    protected void sendImageMessage(String imagePath) {
        // The SDK message uses the original file, while the server record gets a copy scaled to
        // fit 1024 by 1024 and encoded at quality 100.
        final EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        Bitmap compressBitmap = null;
        try {
            compressBitmap = LockImageUtils.compressBySize(new FileInputStream(new File(imagePath)), 1024, 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = BitmapHelp.bitmapToBase64(compressBitmap, 100);
        // Determine if this is a mass message
        if ("custMassGroup".equals(chatFlag)) {// In the case of group messages
            massSendMethod(message, content + "", "1");// 0 means a text message, 1 is a picture, 2 is a voice, and 3 is a video
        } else {
            sendSpecialMessage(message);// Send message
            saveChatRecordToServer(content + "", "1");// Save chat record content is encoded stream type
        }
    }


    /**
     * According to the incoming videoPath and thumbPath to send a video
     *
     * @param videoPath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        // Only the thumbnail is encoded for the server record, not the video file itself.
        String content = BitmapHelp.VideoToBase64(thumbPath);
        // Determine if this is a mass message
        if ("custMassGroup".equals(chatFlag)) {// It's the video message of the group
            massSendMethod(message, content + "", "3");// 0 means a text message, 1 is a picture, 2 is a voice, and 3 is a video
        } else {
            sendSpecialMessage(message);// Send message
            saveChatRecordToServer(content + "", "3");// Save chat record content is encoded stream type
        }

    }

    /**
     * Send file message
     *
     * @param filePath
     */
    protected void sendFileMessage(String filePath) {

        // File messages skip the mass-mode check and the server record and always go through
        // sendMessage.
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        sendMessage(message);
    }

    /**
     * Send a message; customer chats are only imported locally
     *
     * @param message
     */
    private void sendSpecialMessage(EMMessage message) {
        // isCustChat is true only for a single chat with a "c" peer; those messages are imported
        // into the local store and the list jumps to the end, while every other chat goes through
        // sendMessage.
        if (isCustChat()) {
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
                chatManager.importMessage(message, false);
                conversation.addMessage(message);
            } else {
                chatManager.importMessage(message, true);
            }
            messageList.refreshSelectLast();
        } else {
            sendMessage(message);
        }
    }

    /**
     * Send message
     *
     * @param message
     */
    protected void sendMessage(EMMessage message) {
        // The listener adds its attributes before the chat type is set; single chats keep the
        // default type the SDK gave the message.
        if (chatFragmentListener != null) {
            // set extension
            chatFragmentListener.onSetMessageAttributes(message);
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The callbacks are empty, so no result of the send is handled here.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // Deal with whether to refresh the message list
        if (!"custMassGroup".equals(chatFlag)) {
            messageList.refreshSelectLast();
        }
    }

    /**
     * Send a mass message to the selected customers
     *
     * @param message
     * @param content
     * @param contentType 0: text; 1: picture; 2: voice; 3: video
     */
    private void massSendMethod(final EMMessage message, final String content, final String contentType) {
        if (mwait != null)
            mwait.showWithStatus("发送中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        // Each chat id is turned into the customer's server userId and joined with commas and no
        // trailing comma: "c1,c2" with userIds 11 and 12 gives "11,12".
        String[] hxIds = toChatUsername.split(",");
        String ids = "";
        for (int i = 0; i < hxIds.length; i++) {
            CustomerBean customerBean = customerDao.getCustomerByHX(hxIds[i]);
            if (i != hxIds.length - 1) {// No comma after the last id
                ids = ids + customerBean.userId + ",";
            } else {
                ids = ids + customerBean.userId;
            }
        }
        String strBase64 = new String(Base64.encode(content.getBytes(), Base64.NO_WRAP));
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("ids", ids)
                .add("content", strBase64)
                .add("type", contentType).build();
        CommonUtils.LogPrint("type==" + contentType + ";lockUserID==" + MyApp.getUserId_2() + ";ids==" + ids + ";群发content==" + strBase64);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/masssend.do")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks off the main thread, so the HUD, the toast and the activity
        // switch are posted through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                CommonUtils.LogErrorPrint("arg1:===" + arg1);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mwait != null)
                            mwait.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                CommonUtils.LogPrint("massSend:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // The response body is parsed only when NetUtils.handleJson returns something;
                    // its boolean "msg" decides between storing and sending the message or showing
                    // the failure toast.
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Boolean msg = com.alibaba.fastjson.JSONObject.parseObject(body).getBoolean("msg");
                                if (msg) {
                                    // On success the message joins the mass conversation, gets the
                                    // "custMassGroup" receipt and the recipient ids and names as
                                    // attributes, is sent through the SDK, and the screen is
                                    // replaced by MassHelperActivity.
                                    massConversation.addMessage(message);
                                    try {
                                        message.setReceipt("custMassGroup");
                                        message.setAttribute("MassCust_HxIds", toChatUsername);
                                        message.setAttribute("MassCust_OpenNames", massOpenNames);
                                        chatManager.sendMessage(message);
                                        Intent intent = new Intent(mContext, MassHelperActivity.class);
                                        mContext.startActivity(intent);// Back to the mass helper
                                        mContext.finish();// end
                                    } catch (EaseMobException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "群发失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                // The HUD is dismissed after every response, successful or not, and on network
                // failure in onFailure.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mwait != null)
                            mwait.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Save chat record, include a single chat, including group chat.
     */
    private void saveChatRecordToServer(String content, String contentType) {
        // Colleague chats (peer ids starting with "y") are never recorded; a request is built only
        // in the two branches below.
        if (!toChatUsername.startsWith("y")) {// Do not save the chat records with colleagues
            Request request = null;
            RequestBody formBody = null;
            // A null userid means setUserid was not called, which is treated as a group chat;
            // without a service group in MyApp nothing is saved.
            if (userid == null) {// Group chat
                if (MyApp.getServiceGroupBean() == null)
                    return;
                String groupId = MyApp.getServiceGroupBean().id;
                CommonUtils.LogPrint("群聊保存：groupId==" + groupId);
                formBody = new FormBody.Builder()
                        .add("groupId", groupId)
                        .add("lockUserID", MyApp.getUserId_2())
                        .add("lockHead", MyApp.getHead())
                        .add("lockUserName", MyApp.getUserName())
                        .add("lockPostName", MyApp.getPostName())
                        .add("content", content)
                        .add("contentType", contentType).build();
                request = new Request.Builder()
                        .url("https://203.0.113.10:8080/mob/api/custgroupchat.do")
                        .post(formBody)
                        .build();
            } else {// Single chat
                // The customer's head and name come from customerBean, which setUserid fills
                // together with userid, so that method must have run before a single-chat record
                // is saved.
                formBody = new FormBody.Builder()
                        .add("userId", userid)
                        .add("userHead", customerBean.openHead)
                        .add("userName", customerBean.name)
                        .add("lockUserID", MyApp.getUserId_2())
                        .add("lockHead", MyApp.getHead())
                        .add("lockUserName", MyApp.getUserName())
                        .add("lockPostName", MyApp.getPostName())
                        .add("contentType", contentType)
                        .add("content", content).build();
                request = new Request.Builder()
                        .url("https://203.0.113.10:8080/mob/api/custchat.do")
                        .post(formBody)
                        .build();
                CommonUtils.LogPrint("单聊保存：userId==" + userid + "userHead==" + customerBean.openHead + ";userName==" + customerBean.name + ";lockUserID==" + MyApp.getUserId_2() + ";lockHead==" + MyApp.getHead() + ";lockUserName==" + MyApp.getUserName() + ";lockPostName==" + MyApp.getPostName() + ";contentType==" + contentType + ";content==" + content);
            }
            if (request != null) {
                // Fire-and-forget: failures and responses are only logged and the record is not
                // retried.
                MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                        CommonUtils.LogErrorPrint("arg1:===" + arg1);
                    }

                    @Override
                    public void onResponse(Call arg0, Response response) throws IOException {
                        CommonUtils.LogPrint(response.code() + ";saveChatRecord:" + response);
                    }
                });
            }
        }
    }

    /**
     * Resend message
     *
     * @param message
     */
    public void resendMessage(EMMessage message) {
        // Resetting the status to CREATE lets the SDK send the same message object again; the
        // refresh redraws its status.
        message.status = EMMessage.Status.CREATE;
        EMChatManager.getInstance().sendMessage(message, null);
        messageList.refresh();
    }

    /**
     * Empty the message
     */
    protected void emptyHistory() {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        // The conversation is cleared only after the user confirms in the dialog.
        new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {

            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    EMChatManager.getInstance().clearConversation(toChatUsername);
                    messageList.refresh();
                }
            }
        }, true).show();

    }

    /**
     * Transfer to the group details list
     */
    protected void toGroupDetails() {
        // Group details open only if the group still exists locally; for chat rooms the listener
        // is called without that check.
        if (chatType == 2) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            if (chatFragmentListener != null) {
                chatFragmentListener.onEnterToChatDetails();
            }
        } else if (chatType == 3) {
            if (chatFragmentListener != null) {
                chatFragmentListener.onEnterToChatDetails();
            }
        }
    }

    /**
     * Forward a message.
     *
     * @param forward_msg_id
     */
    protected void forwardMessage(String forward_msg_id) {
        // Text messages are re-sent by kind: big expressions with their name and id, card messages
        // by re-parsing their JSON for sendMouldMessage, and plain text after copying its "url"
        // attribute into stringAttribute so sendTextMessage attaches it. Images are sent from
        // their local file, falling back to the thumbnail when the original is gone, and a null
        // path sends nothing; other types are skipped. A message from a chat room makes the
        // fragment leave that room afterwards.
        final EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((TextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null));
                } else if (forward_msg.getBooleanAttribute("em_is_mould", false)) {
                    // Card message
                    try {
                        String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                        JSONObject jsonContent = new JSONObject(content);
                        sendMouldMessage(jsonContent.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // get the content and send it
                    stringAttribute = forward_msg.getStringAttribute("url", "");
                    String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                    sendTextMessage(content);
                }
                break;
            case IMAGE:
                // send image
                String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // send thumb nail if original image does not exist
                        filePath = EaseImageUtils.getThumbnailImagePath(filePath);
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }

        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * Save and Exit
     */
    protected void saveDraftAndBack() {
        // Mass mode drops the input; otherwise non-empty text is stored as a message flagged
        // "ease_draft_flag", which onConversationInit restores on the next visit. The activity
        // finishes in every case.
        String draft = inputMenu.getPrimaryMenu().getEditTextDraft();
        if ("custMassGroup".equals(chatFlag)) {
        } else {
            // The chat interface ends to save the message that has not been sent
            if (!TextUtils.isEmpty(draft)) {
                // Save the draft as the last message of the conversation
                EMMessage draftMessage = EMMessage.createTxtSendMessage(draft, toChatUsername);
                draftMessage.setAttribute("ease_draft_flag", "ease_draft_flag");
                // Group and room drafts get their chat type, are imported and are also added to
                // the open conversation; single-chat drafts are only imported.
                if (chatType == 2) {
                    draftMessage.setChatType(EMMessage.ChatType.GroupChat);
                    EMChatManager.getInstance().importMessage(draftMessage, false);
                    conversation.addMessage(draftMessage);
                } else if (chatType == 3) {
                    draftMessage.setChatType(EMMessage.ChatType.ChatRoom);
                    EMChatManager.getInstance().importMessage(draftMessage, false);
                    conversation.addMessage(draftMessage);
                } else {
                    // Import to the database of emmob to make it appear in the session list
                    EMChatManager.getInstance().importMessage(draftMessage, true);
                }
            }
        }
        getActivity().finish();
    }

    /**
     * Whether this is a single chat with a customer
     */
    private boolean isCustChat() {
        // True only for chatType 1 with a peer id starting with "c".
        boolean flag = false;
        if (chatType == 1 && toChatUsername.startsWith("c")) {
            flag = true;
        }
        return flag;
    }

    /**
     * According to the path to send a picture
     *
     * @param selectedImage
     */
    protected void sendPicByUri(Uri selectedImage) {
        // A content URI is resolved through its DATA column; a null path, or the literal text
        // "null", shows a centred toast. With no cursor, the URI path is used as a file path and
        // must point to an existing file.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        String st8 = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * Photograph
     */
    protected void selectPicFromCamera() {
        // Without external storage only a toast is shown and the camera is not launched.
        if (!EaseCommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getActivity(), st, Toast.LENGTH_SHORT).show();
            return;
        }

        // The photo is named after the current user plus the current time in milliseconds with a
        // ".jpg" suffix, parent folders are created, and EXTRA_OUTPUT makes the camera write the
        // full image to that file.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMChatManager.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE
                ).putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * select local image
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * Save picture
     */
    private void saveImage(Bitmap bitmap) {
        // Writes the bitmap as a PNG at quality 100 into cameraFile, and only while external
        // storage is mounted; I/O errors are only logged.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = new FileOutputStream(cameraFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; for the camera the file must also exist, since a cancelled
        // capture leaves nothing to send.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: // capture new image
                    if (cameraFile != null && cameraFile.exists())
                        sendImageMessage(cameraFile.getAbsolutePath());
                    break;
                case REQUEST_CODE_LOCAL: // send local image
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendPicByUri(selectedImage);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The hosting screen's listener gets the first chance and consumes the click by returning
     * true; otherwise the extend menu closes and only the take-picture and picture ids are handled
     * here.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentListener != null) {
                if (chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            inputMenu.hideExtendMenuContainer();
            switch (itemId) {
                case ITEM_TAKE_PICTURE: // Take a photo
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE: // Local picture
                    selectPicFromLocal(); // Local picture
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Contract for the hosting screen, set through setChatFragmentListener; every call site in
     * this class checks it for null except the single-chat title button.
     */
    public interface EaseChatFragmentListener {

        /**
         * Set chat information properties
         *
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * Click on the user avatar
         *
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * Enter the chat information view
         */
        void onEnterToChatDetails();

        /**
         * To the extension menu item click
         *
         * @param itemId
         * @param view
         * @return
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * Set up a custom Provider for each entry
         *
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * Long click on a message bubble
         */
        void onMessageBubbleLongClick(EMMessage message, View v);

        /**
         * After clicking the bubble entry click event
         *
         * @param message
         * @return returns false to continue the follow-up procedure
         */
        boolean onMessageBubbleClick(EMMessage message);

    }

    /**
     * Both callbacks post to the main thread and react only when the event is for the group shown
     * here; otherwise they do nothing.
     */
    class GroupListener extends EaseGroupRemoveListener {

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // When the current user is the service group's guide, the group-gone message
                    // is shown; anyone else gets the removed-from-group message, and the screen
                    // closes either way.
                    if (toChatUsername.equals(groupId)) {
                        // The current user has been removed from the group
                        if (serviceGroupBean != null && MyApp.getUserId_2().equals(serviceGroupBean.guideId)) {
                            Toast.makeText(getActivity(), R.string.the_current_group, 1).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.you_are_group, 1).show();
                        }
                        getActivity().finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            // Group is disbanded
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A disbanded group shows a toast and closes this screen.
                    if (toChatUsername.equals(groupId)) {
                        Toast.makeText(getActivity(), R.string.the_current_group, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            });
        }

    }

    /**
     * Set the pop-up window
     */
    public void setPopWindow(EaseChatPopwindow popwindow) {
        // The list's touch handler dismisses this popup when it is showing.
        this.mPopup = popwindow;
    }

    /**
     * Refresh message list
     */
    public void refreshListView(){
        // Needs messageList, which exists only after initView has run.
        messageList.refresh();
    }

    /**
     * Set the listener
     *
     * @param chatFragmentListener
     */
    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        // Must be set before setUpView for the custom row provider to take effect, since
        // onMessageListInit reads it only once.
        this.chatFragmentListener = chatFragmentListener;
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(String userid) {
        // The argument is looked up as the customer's chat id; the matching record is kept in
        // customerBean, and userid receives that record's server userId, so the record has to
        // exist.
        customerBean = LockCustomerDao.getInstance(getActivity()).getCustomerByHX(userid);
        this.userid = customerBean.userId;
    }

    /**
     * @param currentid the currentid to set
     */
    public void setCurrentid(String currentid) {
        this.currentid = currentid;
    }

}
