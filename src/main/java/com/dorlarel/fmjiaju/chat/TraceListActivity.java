/*
 * Shows chat conversations of one kind, chosen by the "type" intent extra. With "colleague" it
 * keeps conversations whose user name starts with "y" and is not the signed-in user; with "track"
 * it keeps those starting with "track#trace#". loadConversationList filters the chat manager's
 * conversations, drops empty ones and sorts them newest first. refresh refills conversationList in
 * place and redraws the view; it runs from setUpView, on each onResume, after a swipe delete, and
 * on the UI thread when onEvent sees a matching sender. Tapping a row marks it read and opens
 * ChatActivity for colleagues or TraceActivity otherwise, passing the user name as "userId".
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.adapter.EaseConversationAdapater;
import com.easemob.seceaseui.model.EaseNotifier;
import com.easemob.seceaseui.widget.EaseConversationList;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 足迹界面
 */
public class TraceListActivity extends BaseActivity implements EMEventListener {
	protected EaseConversationList conversationListView;
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

	protected InputMethodManager inputMethodManager;
	private EMChatManager chatManager;
	private EaseNotifier mNotifier;
	private TraceListActivity mContext;
	/**
	 * Set from the "type" extra in onCreate. Only "colleague" and "track" produce a title and
	 * rows; any other non-null value leaves the title unchanged and the list empty.
	 */
	private String messageType = "";
	private HeadHelper headHelper;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_colleague);
		mContext = this;
		chatManager = EMChatManager.getInstance();
		// Both initView and setUpView read messageType, so it has to be set before they run.
		messageType = getIntent().getStringExtra("type");
		initView();
		setUpView();
	}

	protected void initView() {
		headHelper = HeadHelper.with(this);
		headHelper.setTitleBackgroundWhite(this);
		if (messageType.equals("colleague")) {
			headHelper.mHead_title.setText("同事消息");
		} else if ("track".equals(messageType)) {
			headHelper.mHead_title.setText("足迹提醒");
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		conversationListView = (EaseConversationList) findViewById(R.id.list);
		conversationListView.initMode(EaseConversationList.MOD_RIGHT);
	}

	protected void setUpView() {
		// The list is filled before it is handed to init. Later reloads go through refresh, which
		// reuses this same list object instead of assigning a new one.
		conversationList.addAll(loadConversationList());
		conversationListView.init(conversationList);
		conversationListView.setDeleteMenuClickListener(new EaseConversationAdapater.DeleteMenu() {
			@Override
			public void onDelete(int position) {
				// The item is taken from the view and the row is slid back before the conversation
				// is deleted by user name. refresh then reloads the list without it.
				EMConversation tobeDeleteCons = conversationListView
						.getItem(position);
				conversationListView.slideBack();
				chatManager.deleteConversation(tobeDeleteCons.getUserName());
				refresh();
			}
		});

		conversationListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtils.hideSoftKeyboard(mContext);
				// Returning false lets the list still handle the touch, so scrolling and item
				// clicks keep working after the keyboard is hidden.
				return false;
			}
		});
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				EMConversation conversation = conversationList.get(position);
				// The conversation is marked read before the next screen opens, so the refresh in
				// onResume on return reflects the read state.
				conversation.markAllMessagesAsRead();

				Intent intent;
				if (messageType.equals("colleague")) {
					intent = new Intent(TraceListActivity.this,
							ChatActivity.class);
				} else {
					intent = new Intent(TraceListActivity.this,
							TraceActivity.class);
				}
				intent.putExtra("userId", conversation.getUserName());
				startActivity(intent);
			}
		});
		refresh();

	}

	public void refresh() {
		// The list is cleared and refilled rather than replaced, then the view is told to redraw.
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		conversationListView.refresh();
	}

	/**
	 * 获取所有会话
	 */
	protected List<EMConversation> loadConversationList() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = chatManager
				.getAllConversations();
		// 过滤掉messages size为0的conversation
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Hashtable's own methods lock on the table, so holding its monitor keeps other threads'
		// puts and removes out while the values are iterated.
		synchronized (conversations) {
			if (messageType.equals("colleague")) {
				for (EMConversation conversation : conversations.values()) {
					if (conversation.getAllMessages().size() != 0) {
						String username = conversation.getUserName();
						// The "y" prefix selects colleague conversations, and the equality check
						// drops the signed-in user's own conversation.
						if (username.startsWith("y")&&!username.equals(EMChatManager.getInstance().getCurrentUser())) {
							sortList.add(new Pair<Long, EMConversation>(
									conversation.getLastMessage().getMsgTime(),
									conversation));
						}
					}
				}

			} else if ("track".equals(messageType)) {
				for (EMConversation conversation : conversations.values()) {
					if (conversation.getAllMessages().size() != 0) {
						String username = conversation.getUserName();
						CommonUtils.LogPrint("足迹username:=="+username);
						if (username.startsWith("track#trace#")) {
							sortList.add(new Pair<Long, EMConversation>(
									conversation.getLastMessage().getMsgTime(),
									conversation));
						}
						
					}
				}
			}
		}
		// If sorting throws, the error is only printed and the filtered list keeps its unsorted
		// order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {

						// Sorts descending by last-message time: comparing a pair with time 100
						// against one with 200 returns 1, so the 200 conversation comes first.
						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		// The notifier is created on the first onStart only and kept for later starts.
		if (mNotifier == null) {
			mNotifier = new EaseNotifier().init(this);
		}
		CommonUtils.LogPrint("足迹界面的监执行");
		// Registration happens here and is undone only in onDestroy, so events keep arriving while
		// the activity is stopped.
		chatManager.registerEventListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume picks up messages read or deleted while another screen was in
		// front.
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		chatManager.unregisterEventListener(this);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage data = (EMMessage) event.getData();
		String from = data.getFrom();
		// Only messages from someone else whose sender has a colleague or trace prefix trigger a
		// reload; other events are ignored.
		if(!from.equals(chatManager.getCurrentUser())){
			if (from.startsWith("y") || from.startsWith("track#trace#")) {
				// The chat library calls this on its own thread; the list is changed on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		}
	}

}
