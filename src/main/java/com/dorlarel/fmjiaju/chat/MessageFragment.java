package com.dorlarel.fmjiaju.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.seceaseui.adapter.EaseConversationAdapater;
import com.easemob.seceaseui.ui.EaseBaseFragment;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseImageUtils;
import com.easemob.seceaseui.widget.EaseConversationList;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChatBackgroundUserBean;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.bean.NewCustomBean;
import com.dorlarel.fmjiaju.bean.TraceNoticeBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 消息界面
 */
public class MessageFragment extends EaseBaseFragment implements EMEventListener{
	private EMChatManager chatManager;
	private List<CuBelongBean> cuBelongBeanList;
	private LockCustomerGroupDao customerGroupDao;
	private LockCustomerDao customerDao;
	private BaseActivity mContext;
	protected EaseConversationList conversationListView;//消息会话列表页面
	protected EditText query;
	protected ImageButton clearSearch;
	protected FrameLayout errorItemContainer;

	/**
	 * The list view gets this same list object in setUpView, so refresh clears and refills it in
	 * place rather than replacing it.
	 */
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();//消息会话列表
	/**
	 * Pinned conversations. refresh fills it from the top-message table, but loadConversationList
	 * clears it again and re-adds only pinned conversations that have messages. Those are the ones
	 * refresh finally shows.
	 */
	protected List<EMConversation> topConversation = new ArrayList<EMConversation>();//置顶会话列表
	/**
	 * Names from the top-message table. loadConversationList puts conversations named here into
	 * topConversation instead of the sorted list, so it must be loaded before that call.
	 */
	private List<String> topMessageList = new ArrayList<>();//置顶name
	private MessageTopDao messageTopDao;

	/**
	 * Copied from MyApp on each refresh. While true, loadConversationList leaves the system
	 * summary row out. handleMessage clears the MyApp flag on the next mode "1" message.
	 */
	private boolean systemMsgDelete;
	private boolean todoMsgDelete;

	private int systemUnreadMsg = 0;
	private int todoUnreadMsg = 0;
	private int allUnReadMessage = 0;

	/**
	 * Local summary conversations. loadConversationList and handleMessage add messages to them,
	 * and their last message time places the summary row in the sort.
	 */
	private EMConversation systemConversation = new EMConversation("system");
	private EMConversation todoConversation = new EMConversation("todo");
	private EMConversation trackConversation = new EMConversation("track");
	private EaseConversationListItemClickListener listItemClickListener;//会话列表项点击listener

	/**
	 * Ids of messages already passed to handleMessage from onEvent or the admin backlog, so each
	 * is handled once while this list lives. It is created in onCreateView and cleared in
	 * onDestroy.
	 */
	private List<String> msgIdList;//判断处理过的消息

	/**
	 * Per customer user id, whether getUser has already used its single retry (false means not
	 * yet).
	 */
	private HashMap<String,Boolean> saveIdMap = new HashMap<>();

	/**
	 * Created once in onStart and kept across restarts. It raises alerts for new online messages
	 * and is reset on resume.
	 */
	private MyEaseNotifier mNotifier;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化
		msgIdList = new ArrayList<>();
		View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
		    return;

	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initView() {
		// 初始化控件
		CommonUtils.LogPrint("执行initView");
		// refresh later casts this same activity to MainActivity, so the host must be a
		// MainActivity.
		mContext = (BaseActivity) getActivity();
		cuBelongBeanList = new ArrayList<>();
		customerGroupDao = LockCustomerGroupDao.getInstance(mContext);
		customerDao = LockCustomerDao.getInstance(mContext);
		chatManager = EMChatManager.getInstance();
		messageTopDao = MessageTopDao.getInstance(mContext);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
		query = (EditText) getView().findViewById(R.id.query);
		final TextView icon = (TextView) getView().findViewById(R.id.search_icon);
		// The search icon shows only when the field is unfocused and empty; focus or any text
		// hides it.
		query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					icon.setVisibility(View.INVISIBLE);
				}else{
					if(TextUtils.isEmpty(((EditText)v).getText().toString())){
						icon.setVisibility(View.VISIBLE);
					}else{
						icon.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
		conversationListView.initMode(EaseConversationList.MOD_RIGHT);
		// A fresh map here means retry state from an earlier view setup is dropped.
		saveIdMap = new HashMap<>();
	}

	/**
	 * 设置组件的属性
	 */
	@Override
	protected void setUpView() {
		CommonUtils.LogPrint("执行setUpView");
		// Initial fill without pinned rows or unread counts; refresh adds those later. The delayed
		// redraw after 3000 ms shows whatever the list holds by then.
		conversationList.addAll(loadConversationList());
		conversationListView.init(conversationList);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				conversationListView.refresh();
			}
		},3000);
		// Deleting a summary row sets its MyApp flag, which hides the row until a new message of
		// that mode arrives. It also marks every conversation with that name prefix read, so the
		// unread counts drop. Any other row only has its own conversation marked read. In all
		// cases the pin is removed, the conversation is deleted by name, and the list is rebuilt.
		conversationListView.setDeleteMenuClickListener(new EaseConversationAdapater.DeleteMenu() {
			@Override
			public void onDelete(int position) {
				EMConversation conversation = (EMConversation) conversationListView.getItem(position);
				if("system".equals(conversation.getUserName())){
					MyApp.setSystemMsgDelete(true);
					Hashtable<String, EMConversation> conversations = chatManager.getAllConversations();
					for(EMConversation conversation2 : conversations.values()) {
						if(conversation2.getUserName().startsWith("system")) {
							conversation2.markAllMessagesAsRead();
						}
					}
				}else if("todo".equals(conversation.getUserName())){
					MyApp.setTodoMsgDelete(true);
					Hashtable<String, EMConversation> conversations = chatManager.getAllConversations();
					for(EMConversation conversation2 : conversations.values()) {
						if(conversation2.getUserName().startsWith("todo")) {
							conversation2.markAllMessagesAsRead();
						}
					}
				}else{
					conversation.markAllMessagesAsRead();
				}

				if (messageTopDao.queryTopMessage(conversation.getUserName())) {
					messageTopDao.deleteNewTopMessage(conversation.getUserName());
				}
				conversationListView.slideBack();
				chatManager.deleteConversation(conversation.getUserName());
				refresh();
			}
		});
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				EMConversation conversation = conversationListView.getItem(position);
				if(!"system".equals(conversation.getUserName()) && !"todo".equals(conversation.getUserName())){
					conversation.markAllMessagesAsRead();
				}
				String conversationName = conversation.getUserName();
				if("system".equals(conversationName)){
					startActivity(new Intent(mContext, SystTodoMessageActivity.class).putExtra("type","system"));
				}else if("todo".equals(conversationName)){
					startActivity(new Intent(mContext, SystTodoMessageActivity.class).putExtra("type","todo"));
				}else if("track".equals(conversationName)){
					conversation.markAllMessagesAsRead();
					Intent intent = new Intent(mContext, TraceListActivity.class);
					intent.putExtra("type", "track");
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("userId", conversation.getUserName());
					if (conversation.isGroup()) {
						intent.putExtra("chatType", 2);
					}
					startActivity(intent);
				}
			}
		});
		chatManager.addConnectionListener(connectionListener);
		// Every edit re-filters the list. The clear button is visible only while the query has
		// text.
		query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				conversationListView.filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		// Returning false lets the list still handle the touch for scrolling and clicks after the
		// keyboard is hidden.
		conversationListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
	}

	public void refresh() {
		// Locks on the fragment so two rebuilds of the shared lists cannot interleave. The delete
		// flags and pinned names are read first because loadConversationList consults both.
		synchronized (this){
			CommonUtils.LogPrint("refresh messageFragment");
			systemMsgDelete = MyApp.getSystemMsgDelete();
			todoMsgDelete = MyApp.getTodoMsgDelete();
			topConversation.clear();
			topMessageList = messageTopDao.queryAllTopMessage();
			int topMessageListSize = topMessageList.size();
			for (int i = 0; i < topMessageListSize; i++) {
				// Pins found here do not survive: loadConversationList clears topConversation and
				// rebuilds it from the conversations it walks.
				EMConversation conversation = chatManager.getConversation(topMessageList.get(i));
				topConversation.add(conversation);
			}
			conversationList.clear();
			CommonUtils.LogPrint("清空后conversationList.size()=="+conversationList.size());
			conversationList.addAll(loadConversationList());
			HashMap<String,Integer> map = new HashMap<String,Integer>();
			map.put("system",systemUnreadMsg);
			map.put("todo",todoUnreadMsg);
			CommonUtils.LogPrint("刷新： systemUnreadMsg=="+systemUnreadMsg+";todoUnreadMsg=="+todoUnreadMsg);
			conversationListView.setunReadMessageCount(map);
			int topConversationSize = topConversation.size();
			// Each pinned conversation is inserted at index 0, so order reverses. For example,
			// pins [A, B] end up as B, A at the top.
			for (int i = 0; i < topConversationSize; i++) {
				EMConversation conversation = topConversation.get(i);
				conversationList.add(0, conversation);
			}
			conversationListView.refresh();
			((MainActivity) mContext).setUnReadMessage(allUnReadMessage);
		}
	}

	/**
	 * 获取会话列表
	 */
	protected List<EMConversation> loadConversationList() {
		CommonUtils.LogPrint("执行loadConversationList");
		// The table is locked while it is walked, so the library cannot change it during the scan.
		Hashtable<String, EMConversation> conversations = chatManager.getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		try{
			synchronized (conversations) {
				topConversation.clear();
				systemUnreadMsg = 0;
				todoUnreadMsg = 0;
				allUnReadMessage = 0;
				String lastSystemName = getLastConversationName(conversations,"system");
				String lastTodoName = getLastConversationName(conversations,"todo");
				for (EMConversation conversation : conversations.values()) {
					final String username = conversation.getUserName();
					CommonUtils.LogPrint("消息username=="+username+";未读消息为："+conversation.getUnreadMsgCount());
					// Conversations with no messages are skipped entirely: they are neither shown
					// nor counted.
					if (conversation.getAllMessages().size() != 0) {
						// Admin, mass-group and per-customer trace conversations never become
						// rows. The continue also keeps their unread messages out of
						// allUnReadMessage.
						if (username.equals(ADMIN)
								|| username.equals("custMassGroup")
								|| username.startsWith("track#trace#")) {
							if (username.equals(ADMIN)) {
								int unreadMsgCount = conversation.getUnreadMsgCount();
								CommonUtils.LogPrint("admin未读消息==" + unreadMsgCount);
								// Admin backlog is marked read first, so the next call sees zero
								// and does not re-run it. For example, with 3 unread, the 2
								// messages older than the last are loaded and the last is
								// appended, giving 3. Each one not sent by this user and not yet
								// in msgIdList then goes through handleMessage.
								if(unreadMsgCount > 0){
									conversation.markAllMessagesAsRead();
									String msgId = conversation.getLastMessage().getMsgId();
									List<EMMessage> olderMsgs = conversation.loadMoreMsgFromDB(msgId, unreadMsgCount - 1);
									olderMsgs.add(conversation.getLastMessage());
									for (EMMessage offMessage : olderMsgs) {
										CommonUtils.LogPrint("admin未处理 -->from : ->  " + offMessage.getFrom() + ";offMessage.getTo()==" + offMessage.getTo());
										CommonUtils.LogPrint("admin未处理 -->event : ->  " + offMessage.getBody().toString() + ";msgIdList" + msgIdList);
										if (!offMessage.getFrom().equals(chatManager.getCurrentUser())
												&& msgIdList != null
												&& !msgIdList.contains(offMessage.getMsgId())) {
											msgIdList.add(offMessage.getMsgId());
											// Same lock as in onEvent, so handleMessage never runs
											// for two messages at once.
											synchronized (mContext) {
												handleMessage(offMessage);
											}

										}
									}
								}

							}
							continue;
						}else if (username.startsWith("system") && !username.equals(chatManager.getCurrentUser())) {
							// The cap applies to the running sum. For example, counts 60 and then
							// 50 give 60, then 110, which is capped to 99.
							systemUnreadMsg += conversation.getUnreadMsgCount();
							if(systemUnreadMsg > 99){
								systemUnreadMsg = 99;
							}
							// Adds the newest system conversation's last message to the summary,
							// and only while the row is not deleted. The sort key is the summary's
							// own last message time.
							if (lastSystemName.equals(username) && !systemMsgDelete && conversation.getAllMsgCount() != 0) {
								systemConversation.addMessage(conversation.getLastMessage());
								sortList.add(new Pair<Long, EMConversation>(systemConversation.getLastMessage().getMsgTime(), systemConversation));
							}
						}else if(username.startsWith("todo") && !username.equals(chatManager.getCurrentUser())){
							todoUnreadMsg += conversation.getUnreadMsgCount();
							if(todoUnreadMsg > 99){
								todoUnreadMsg = 99;
							}
							if (lastTodoName.equals(username) && !todoMsgDelete && conversation.getAllMsgCount() != 0) {
								todoConversation.addMessage(conversation.getLastMessage());
								sortList.add(new Pair<Long, EMConversation>(todoConversation.getLastMessage().getMsgTime(), todoConversation));
							}
						} else if (topMessageList.contains(username)) {
							topConversation.add(conversation);
						} else {
							sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
						}
						allUnReadMessage += conversation.getUnreadMsgCount();
						CommonUtils.LogPrint("消息监听--allUnReadMessage==="+allUnReadMessage);
					}
				}
			}
			// If anything above throws, the pairs collected so far are still returned, unsorted
			// when the failure came before this sort.
			EaseCommonUtils.sortConversationByLastChatTime(sortList);
		}catch(Exception e){
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * Set by onHiddenChanged. onResume skips the refresh and the notifier reset while the fragment
	 * is hidden.
	 */
	protected boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		CommonUtils.LogPrint("执行onHiddenChanged");
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// After a login conflict the list is no longer refreshed when the fragment is shown.
		if (!hidden && !isConflict) {
			refresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The notifier is built only on the first start. The event registration below for new,
		// offline and list-changed events is removed only in onDestroy.
		if (mNotifier == null) {
			mNotifier = new MyEaseNotifier().init(getActivity());
		}
		// 添加监听
		chatManager.registerEventListener(this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
		CommonUtils.LogPrint("消息界面的监执行");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
			if (mNotifier != null) {
				mNotifier.reset();
			}
		}
	}

	public interface EaseConversationListItemClickListener {
		/**
		 * 会话列表项单击事件
		 *
		 * @param conversation 点击项对应的会话
		 */
		void onListItemClicked(EMConversation conversation);
	}

	/**
	 * set conversation list item click listener
	 */
	public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}

	/**
	 * A conflict only sets the flag and leaves the banner unchanged. Other disconnects and all
	 * reconnects go through the handler, so the banner changes on the thread that created the
	 * handler rather than the library's thread.
	 */
	protected EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int error) {
			// -1023 / -1014: account removed or logged in elsewhere
			if (error == -1023 || error == -1014) {
				isConflict = true;
			} else {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onConnected() {
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Also written to the saved state, so onActivityCreated can see it after the fragment is
	 * recreated.
	 */
	protected boolean isConflict;

	/**
	 * Message 0 shows the disconnected banner and 1 hides it; other codes are ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					onConnectionDisconnected();
					break;
				case 1:
					onConnectionConnected();
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Removes the two listeners added in setUpView and onStart, so no event reaches this
		// fragment after it is destroyed.
		chatManager.removeConnectionListener(connectionListener);
		chatManager.unregisterEventListener(this);
		if (msgIdList != null) {
			msgIdList.clear();
		}
		CommonUtils.LogPrint("执行onDestroy");
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 更新状态
		CommonUtils.LogPrint("执行onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if (isConflict) {
			outState.putBoolean("isConflict", true);
		}
	}

	//聊天管理员type
	private String ADMIN = "admin";
	/**
	 * Receiving message listener
	 * 消息监听
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// initAdminMessage runs first for every event, so an incoming admin message is marked read
		// before it is handled.
		CommonUtils.LogPrint("消息界面消息监听-------");
		initAdminMessage(event);
		switch (event.getEvent()) {
			case EventNewMessage:
				EMMessage message = (EMMessage) event.getData();
				CommonUtils.LogPrint("online -->from : ->  " + message.getFrom() + ";message.getTo()==" + message.getTo());
				CommonUtils.LogPrint("online -->event : ->  " + message.getBody().toString() + ";msgIdList" + msgIdList);
				// Messages from the current user and ids already seen return at once, so no
				// refresh is posted for them.
				if (!message.getFrom().equals(chatManager.getCurrentUser()) && msgIdList != null && !msgIdList.contains(message.getMsgId())) {
					msgIdList.add(message.getMsgId());
					if (message.getType() == EMMessage.Type.IMAGE) {
						EaseImageUtils.getUrl(message.getBody().toString());
					}

					// Compared before handleMessage, because handleMessage stores this id as the
					// last one; checked afterwards, it would always match and suppress the alert.
					boolean newFlag = true;
					if (message.getMsgId().equals(MyApp.getLastMessageId())) {
						newFlag = false;
					}
					synchronized (mContext) {
						handleMessage(message);
					}
					// 提示新消息
					if (newFlag && !message.getFrom().equals(chatManager.getCurrentUser())) {
						mNotifier.onNewMsg(message);
					}
				}else{
					return;
				}
				break;

			case EventOfflineMessage:
				// Offline messages go through the same de-duplication and handling, but no alert
				// is raised for them.
				List<EMMessage> messageList = (List<EMMessage>) event.getData();
				for (EMMessage offMessage : messageList) {
					CommonUtils.LogPrint("offline -->from : ->  " + offMessage.getFrom() + ";offMessage.getTo()==" + offMessage.getTo());
					CommonUtils.LogPrint("offline -->event : ->  " + offMessage.getBody().toString() + ";msgIdList" + msgIdList);
					if (!offMessage.getFrom().equals(chatManager.getCurrentUser())
							&& msgIdList != null
							&& !msgIdList.contains(offMessage.getMsgId())) {
						msgIdList.add(offMessage.getMsgId());
						synchronized (mContext) {
							handleMessage(offMessage);
						}

					}
				}
				break;

			default:
				break;
		}

		// Called on the chat library's thread; the lists are refilled on the UI thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});


	}

	//接收到admin消息
	private void initAdminMessage(EMNotifierEvent event) {
		// offline events carry a list, not a single message
		if (!(event.getData() instanceof EMMessage)) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// Only messages from the admin account have their conversation marked read; other senders
		// are left unchanged.
		if(message.getFrom().equals(ADMIN)) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(message.getFrom());
			conversation.markAllMessagesAsRead();
		}
	}

	//处理消息
	private void handleMessage(EMMessage message) {
			// A message equal to the last id stored in MyApp is skipped, so one message reaching
			// here from two paths is handled once. The id is recorded before handling.
			if (!message.getMsgId().equals(MyApp.getLastMessageId())) {
				MyApp.setLastMessageId(message.getMsgId());
				String from = message.getFrom();
				// Own and trace messages fall through, and so does any sender other than admin, so
				// only admin messages are processed below.
				if (from.equals(chatManager.getCurrentUser()) || from.startsWith("track#trace#")) {
					// own and trace messages are not handled here
				} else if(from.equals(ADMIN)){
					// The admin digest is parsed as JSON carrying "mode", "msg", "type" and, for
					// some types, "data".
					String messageBody = EaseCommonUtils.getMessageDigest(message, getActivity());
					CommonUtils.LogPrint("messageBody=="+messageBody);
					// The rebuilt message gets a random id, so it never matches msgIdList or the
					// last id stored in MyApp.
					EMMessage adminMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
					adminMessage.setMsgId(UUID.randomUUID().toString());
					JSONObject ret = JSONObject.parseObject(messageBody);
					String mode = (String) ret.get("mode");
					String msg = (String) ret.get("msg");
					String type = (String) ret.get("type");
					String data = "";
					CommonUtils.LogPrint("type==="+type);
					// Mode "1" is a system notice. Clearing the delete flag brings the summary row
					// back, and the raw message goes into the system summary.
					if("1".equals(mode)){
						MyApp.setSystemMsgDelete(false);
						systemConversation.addMessage(message);
						// Binding: the "data" object is re-serialized and read as
						// ChatBackgroundUserBean, and its userId is fetched and stored through
						// saveUser.
						if("cu_binding".equals(type)){//绑定客户信息
							adminMessage.setFrom("system#customer");
							JSONObject dataObject = ret.getJSONObject("data");
							data = MyApp.getGson().toJson(dataObject);
							ChatBackgroundUserBean bean = MyApp.getGson().fromJson(data,ChatBackgroundUserBean.class);
							saveUser(bean.userId);
						}else if("cu_unbinding".equals(type)){//解绑客户信息
							adminMessage.setFrom("system#customer");
							JSONObject dataObject = ret.getJSONObject("data");
							data = MyApp.getGson().toJson(dataObject);
							ChatBackgroundUserBean bean = MyApp.getGson().fromJson(data,ChatBackgroundUserBean.class);
							customerDao.deleteCustomer(bean.userId);
							chatManager.deleteConversation(bean.userRingUserName);
							UIUtils.sendCustChangeBoradCast(mContext);
						}else if("cu_move".equals(type) || "cu_unmove".equals(type)){//转移客户or 转入
						}else if("cu_follow".equals(type)){
							adminMessage.setFrom("system#follow");
							JSONObject dataObject = ret.getJSONObject("data");
							data = MyApp.getGson().toJson(dataObject);
						}else if("cu_subscribe_tk".equals(type) || "cu_unsubscribe_tk".equals(type)){//加入or脱离tk群
						}else if("cu_user_track".equals(type)){//客户轨迹
							// A track notice is taken back out of the system summary. Its data is
							// also sent on as a separate per-customer trace message.
							systemConversation.removeMessage(message.getMsgId());
							adminMessage.setFrom("track");
							JSONObject dataObject = ret.getJSONObject("data");
							data = MyApp.getGson().toJson(dataObject);
							CommonUtils.LogPrint("足迹："+data);
							traceMessage(data);
						}else if("oa_notice".equals(type)){
							adminMessage.setFrom("system#oa");
						}else if("delvery".equals(type)){
							adminMessage.setFrom("system#order");
						}else if("assemble".equals(type)){
							adminMessage.setFrom("system#order");
						}else if("orderInfo".equals(type)){
							adminMessage.setFrom("system#order");
						}else if("tk_list".equals(type)){
							adminMessage.setFrom("system#tk_list");
						}else if("tk_reg".equals(type)){
							adminMessage.setFrom("system#tk_reg");
						}
					}else if("2".equals(mode)){
						MyApp.setTodoMsgDelete(false);
						todoConversation.addMessage(message);
						if("order_review".equals(type)){
							adminMessage.setFrom("todo#order_review");
							JSONObject dataObject = ret.getJSONObject("data");
							data = MyApp.getGson().toJson(dataObject);
						}else if("order_invoice".equals(type)){
							adminMessage.setFrom("todo#order_invoice");
						}else if("order_measure".equals(type)){
							adminMessage.setFrom("todo#order_measure");
						}else if("order_pick".equals(type)){
							adminMessage.setFrom("todo#order_pick");
						}else if("order_discountapprove".equals(type)){
							adminMessage.setFrom("todo#order_discountapprove");
						}else if("order_timeapprove".equals(type)){
							adminMessage.setFrom("todo#order_timeapprove");
						}else if("order_charge".equals(type)){
							adminMessage.setFrom("todo#order_charge");
						}else if("order_ordered".equals(type)){
							adminMessage.setFrom("todo#order_ordered");
						}
					}
					// The text comes from "msg". "type" and "data" (a JSON string, or empty for
					// types that carry none) are stored as attributes for the screens that read
					// them.
					adminMessage.addBody(new TextMessageBody(msg));
					adminMessage.setAttribute("type",type);
					adminMessage.setAttribute("data",data);
					EMChatManager.getInstance().sendMessage(adminMessage, new MyMessageCallBack());
				}
			}
	}

	private void traceMessage(String data) {
		// The sender is "track#trace#" plus the customer's ring user name, so loadConversationList
		// and handleMessage both skip these messages.
		TraceNoticeBean bean = MyApp.getGson().fromJson(data,TraceNoticeBean.class);
		EMMessage traceMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		TextMessageBody traceMessageBody = new TextMessageBody(bean.content);
		traceMessage.setFrom("track#trace#"+bean.ringUserName);
		traceMessage.setAttribute("data",data);
		traceMessage.addBody(traceMessageBody);
		chatManager.sendMessage(traceMessage, new MyMessageCallBack());
	}

	/**
	 * Success, error and progress are all ignored by this callback.
	 */
	private class MyMessageCallBack implements EMCallBack {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int i, String s) {
		}

		@Override
		public void onProgress(int i, String s) {

		}
	}

	/**
	 * Stores the auto-answer switch and text in MyApp; nothing in this class reads them.
	 */
	public void setAutoAnswer(boolean autoAnswer,String content){
		MyApp.setAutoAnswer(autoAnswer);
		MyApp.setAutoAnswerText(content);
	}

	private void saveUser(String userid) {
		// Marks the retry as unused before the first request, so getUser may repeat the request
		// once.
		saveIdMap.put(userid,false);
		getUser(userid);
	}

	/**
	 * Posts the branch id and user id as a form. The callback runs on an OkHttp thread, not the UI
	 * thread.
	 */
	private void getUser(final String userid) {
		CommonUtils.LogPrint("开始存用户:-----" + "客户信息参数：" + "lockBranchID==" + MyApp.getBranchId() + ";userId==" + userid);
		RequestBody formBody = new FormBody.Builder()
				.add("lockBranchID", MyApp.getBranchId())
				.add("userId", userid)
				.build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/getcustinfo.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				CommonUtils.LogPrint("客户信息接口:" + response);
				//返回的是正确的
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// If the handled body is null or "null" and the retry is unused, the retry is
					// marked used and the request repeats. A second empty answer reaches the else
					// branch, where the isEmpty check stops it.
					if (!saveIdMap.get(userid) && (body == null || "null".equals(body))) {
						saveIdMap.put(userid,true);
						getUser(userid);
					} else {
						if (!NetUtils.isEmpty(body)) {
							CuBelongBean cuBelongBean = MyApp.getGson().fromJson(body, CuBelongBean.class);
							CustomerBean bean = CustomerUtils.getCuBelongCustomerBean(cuBelongBean);
							CustomerBean customerBeanFlag = customerDao.queryCustomer(bean.userId);
							// A customer is inserted only when no local row exists for it, shown
							// by an empty userId in the query result. It goes into group "0"
							// without a tk id, or into the default tk group otherwise, and is
							// stamped as newly added. The change is broadcast whether or not
							// anything was inserted.
							if (TextUtils.isEmpty(customerBeanFlag.userId)) {
								if(TextUtils.isEmpty(cuBelongBean.tkId)){
									customerDao.insertCustomer("0", bean);
								}else{
									CustomerGroupBean groupBean = customerGroupDao.queryCustomerGroupByType(ConstParam.default_tkGroupType);
									customerDao.insertCustomer(groupBean.groupid, bean);
								}
								customerDao.updateCustomerNewAddTime(bean.userId);
							}
							CommonUtils.LogPrint(bean.name+"保存完毕");
							UIUtils.sendCustChangeBoradCast(mContext);
						}
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException arg1) {
				CommonUtils.LogErrorPrint("arg1:===" + arg1);
			}
		});
	}

	/**
	 * Returns the name of the conversation starting with type whose last message is newest, or ""
	 * when none matches. On equal times the one seen first is kept.
	 */
	private String getLastConversationName(Hashtable<String, EMConversation> conversations, String type) {
		EMConversation lastConversation = null;
		String lastConversationName = "";
		for (EMConversation conversation : conversations.values()) {
			if(conversation.getUserName().startsWith(type)) {
				if(lastConversation == null){
					lastConversation = conversation;
					continue;
				}
				long lastMessageTime = lastConversation.getLastMessage().getMsgTime();
				long currentMessageTime = conversation.getLastMessage().getMsgTime();

				if(currentMessageTime > lastMessageTime) {
					lastConversation = conversation;
				}
			}
		}
		if(lastConversation != null) {
			lastConversationName = lastConversation.getUserName();
		}
		return lastConversationName;
	}

	protected void onConnectionConnected() {
		errorItemContainer.setVisibility(View.GONE);
	}

	protected void onConnectionDisconnected() {
		errorItemContainer.setVisibility(View.VISIBLE);
	}

	public interface NewCustomListener {
		void onNewCustom(NewCustomBean obj);
	}

}
