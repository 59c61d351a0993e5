/*
 * Drives the chat screens end to end under Robolectric. Each test logs in, injects incoming
 * messages straight into EMChatManager, opens activities from the intents the previous screen
 * started, taps their views, and then checks the chat SDK's conversations and groups, the local
 * DAOs and the server's recorded tables. The helpers at the top cover the repeated gestures:
 * injecting and reading text messages, typing into the chat bar, finding and tapping list rows,
 * driving long-press popups and confirm dialogs, and reading a group's roster in a stable order.
 * Robolectric does not move between screens by itself, so every hop reads the started intent and
 * opens the next activity with it.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ChatDetailActivity;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.chat.ColleagePickActivity;
import com.dorlarel.fmjiaju.chat.ColleagueGroupDetailActivity;
import com.dorlarel.fmjiaju.chat.DeleteGroupUserActivity;
import com.dorlarel.fmjiaju.chat.ShareToOtherActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.ui.ColleageSinglePickActivity;
import com.dorlarel.fmjiaju.ui.EditCustInfoActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The chat jobs: conversations, one-to-one chats, groups, details, message actions, status. */
public class ChatJobsTest extends ScreenTest {

	/** Logs in through the stand-in (customers stored too) and returns the main screen's intent. */
	static Intent login(String phone, String password) throws Exception {
		// Waiting for the customers before returning means that later LockCustomerDao lookups by
		// hx id, as in chatWithAWeChatCustomer, never run before the customer rows exist.
		LoginActivity login = typeLogin(phone, password);
		Intent next = nextStarted(login);
		waitForCustomers();
		return next;
	}

	/**
	 * Builds an incoming TXT message from the given sender and hands it to receiveMessage, so the
	 * conversation keyed by that sender gains one message as if it had been delivered. Tests call
	 * this before opening a screen to check stored state, and after opening one to check live
	 * updates.
	 */
	static void receive(String from, String text) {
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(m);
	}

	/**
	 * The cast only holds for text messages; any other body type throws ClassCastException.
	 */
	static String text(EMMessage m) {
		return ((TextMessageBody) m.getBody()).getMessage();
	}

	/** Types into the chat's input bar and presses 发送. */
	static void send(ChatActivity chat, String text) {
		type(chat, com.easemob.seceaseui.R.id.et_sendmessage, text);
		click(chat, com.easemob.seceaseui.R.id.btn_send);
	}

	static ListView messages(ChatActivity chat) {
		// The message_list view is a container, and the ListView sits inside it under the id list,
		// so the lookup goes two levels deep.
		return (ListView) chat.findViewById(com.easemob.seceaseui.R.id.message_list).findViewById(com.easemob.seceaseui.R.id.list);
	}

	/** The row of the list (headers counted) whose item is the colleague with that hx id. */
	static int rowOf(ListView list, String hxId) {
		// Indexes over the whole adapter, so headers and non-colleague items are skipped by the
		// instanceof check but still count. The returned position can therefore go straight to
		// performItemClick. The first match wins.
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof ColleagueUsersBean && hxId.equals(((ColleagueUsersBean) a.getItem(i)).ringUserName)) {
				return i;
			}
		}
		// Failing here, rather than returning -1, stops the test at the lookup when the colleague
		// is absent.
		throw new AssertionError(hxId + " not in the list");
	}

	/** Taps the row as the user does (the row built by the list's adapter). */
	static void tapRow(ListView list, int row) {
		// Building the row with a null convertView lets rows that are not laid out on screen be
		// tapped too. The row number serves as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Idling the main looper runs the handlers the click posted before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Long-presses the bubble of the message shown at that row, and returns the popup it opens. */
	static PopupWindow longPress(ListView list, int row) {
		// getChildAt indexes only the laid-out children, so the adapter row is shifted by the
		// first visible position (row 1 with first visible 0 gives child 1). The row must be on
		// screen, or getChildAt returns null.
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(com.easemob.seceaseui.R.id.bubble).performLongClick();
		// Returns whatever popup the application registered last, so this relies on the long press
		// having opened one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void tap(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void confirm() {
		// Acts on the most recently shown dialog, which must already be showing; its window_ok
		// button is the confirming one.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.window_ok).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String[] members(String groupId) {
		// The roster is copied and sorted so assertions can compare it with fixed ordered lists
		// whatever order the SDK keeps. The owner is included in it, as the group tests show.
		List<String> m = EMGroupManager.getInstance().getGroup(groupId).getMembers();
		String[] a = m.toArray(new String[0]);
		Arrays.sort(a);
		return a;
	}

	@Test
	public void conversationsWithUnreadCount() throws Exception {
		Intent next = login("13800000003", "guide888");
		// Received before MainActivity opens, so the list must load it on start. The second
		// receive checks that the open list and the unread badge update live, going from 1 to 2
		// with one unread message from each of two senders.
		receive("y13800000002", "下午开会");
		final MainActivity main = open(MainActivity.class, next);
		final ListView list = (ListView) main.findViewById(R.id.list);
		waitFor("the conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		TextView badge = (TextView) main.findViewById(R.id.message_count);
		assertEquals("1", badge.getText().toString());
		receive("y13800000005", "你好");
		waitFor("two", () -> list.getAdapter().getCount() == 2);
		assertEquals("2", badge.getText().toString());
		// Only checks that tapping a row starts ChatActivity; which conversation sits in row 0 is
		// not asserted here.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
	}

	@Test
	public void chatWithAColleague() throws Exception {
		login("13800000003", "guide888");
		// The bean comes from ColleagueUsersDao, which login filled.
		ColleageDetailActivity detail = open(ColleageDetailActivity.class, new Intent().putExtra("bean",
				ColleagueUsersDao.getInstance(RuntimeEnvironment.getApplication()).getColleagueByHxId("y13800000002")));
		click(detail, R.id.bt_sendmessage_coll_detail);
		final ChatActivity chat = open(ChatActivity.class, nextStarted(detail));
		assertEquals("李娜", ((TextView) chat.findViewById(com.easemob.seceaseui.R.id.title)).getText().toString());
		send(chat, "明天的展会几点开始？");
		receive("y13800000002", "九点");
		final ListView list = messages(chat);
		// Waits because the list may pick up the sent and received messages after this point.
		waitFor("both messages shown", () -> list.getAdapter().getCount() == 2);
		List<EMMessage> all = EMChatManager.getInstance().getConversation("y13800000002").getAllMessages();
		assertEquals("明天的展会几点开始？", text(all.get(0)));
		assertEquals(EMMessage.Direct.SEND, all.get(0).direct);
		assertEquals(EMMessage.Status.SUCCESS, all.get(0).status);
		assertEquals("九点", text(all.get(1)));
		// A chat with a colleague adds nothing to custchats; the customer test below shows that
		// customer chats do.
		assertTrue(server.state().table("custchats").isEmpty());
	}

	@Test
	public void chatWithAWeChatCustomer() throws Exception {
		login("13800000003", "guide888");
		CustomerBean cu = LockCustomerDao.getInstance(RuntimeEnvironment.getApplication()).getCustomerByHX("c13900000001");
		ChatUserInfoActivity info = open(ChatUserInfoActivity.class, new Intent().putExtra("bean", cu));
		click(info, R.id.userinfo_bt_sendmessage);
		ChatActivity chat = open(ChatActivity.class, nextStarted(info));
		send(chat, "您好，新品沙发到店了");
		// Sending to a customer records one custchats row, tied to the customer and to the
		// logged-in user.
		waitFor("the message kept by the server", () -> server.state().table("custchats").size() == 1);
		JsonObject rec = server.state().table("custchats").get(0);
		assertEquals("cu01", rec.get("userId").getAsString());
		assertEquals("u3", rec.get("lockUserID").getAsString());
		assertEquals("陈晓明", rec.get("userName").getAsString());
		assertEquals("0", rec.get("contentType").getAsString());
		// The row keeps the text Base64-encoded, so it is decoded with NO_WRAP before comparing.
		assertEquals("您好，新品沙发到店了", new String(Base64.decode(rec.get("content").getAsString(), Base64.NO_WRAP)));
		EMConversation conv = EMChatManager.getInstance().getConversation("c13900000001");
		assertEquals("您好，新品沙发到店了", text(conv.getLastMessage()));
	}

	@Test
	public void startAColleagueGroupChatAndAddToIt() throws Exception {
		login("13800000003", "guide888");
		ChatDetailActivity detail = open(ChatDetailActivity.class, new Intent().putExtra("userid", "y13800000002"));
		click(detail, R.id.chatdetial_pic_contact);
		Intent pickIntent = nextStarted(detail);
		// The picker receives the current chat partner as a one-element list under "user".
		assertEquals(Arrays.asList("y13800000002"), pickIntent.getStringArrayListExtra("user"));
		ColleagePickActivity pick = open(ColleagePickActivity.class, pickIntent);
		ListView list = (ListView) pick.findViewById(R.id.list_colleage_fragment_pick);
		tapRow(list, rowOf(list, "y13800000006"));
		// tv_head_right confirms the selection, and a group is created from it.
		pick.findViewById(R.id.tv_head_right).performClick();
		Intent chat = nextStarted(pick);
		// The tests pass chatType 2 with group ids and 1 with single users.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		String groupId = chat.getStringExtra("userId");
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		// The group name joins member display names with 、, and the logged-in user becomes the
		// owner. The sorted roster holds the owner, the partner and the colleague picked.
		assertEquals("张伟、赵磊", group.getGroupName());
		assertEquals("y13800000003", group.getOwner());
		assertEquals(Arrays.asList("y13800000002", "y13800000003", "y13800000006"), Arrays.asList(members(groupId)));
		ChatActivity groupChat = open(ChatActivity.class, chat);
		assertEquals("张伟、赵磊", ((TextView) groupChat.findViewById(com.easemob.seceaseui.R.id.title)).getText().toString());
		// adding to it: 群聊详情 → the "+" cell → 陈静 → 确定
		click(groupChat, com.easemob.seceaseui.R.id.right_layout);
		ColleagueGroupDetailActivity detail2 = open(ColleagueGroupDetailActivity.class, nextStarted(groupChat));
		GridView grid = (GridView) detail2.findViewById(R.id.gridview);
		// With three members in cells 0 to 2, the add cell is the next one, index 3.
		grid.getAdapter().getView(3, null, grid).findViewById(R.id.button_avatar).performClick();
		ColleagePickActivity add = open(ColleagePickActivity.class, nextStarted(detail2));
		ListView more = (ListView) add.findViewById(R.id.list_colleage_fragment_pick);
		tapRow(more, rowOf(more, "y13800000005"));
		add.findViewById(R.id.tv_head_right).performClick();
		// Adding members returns to the same group id rather than creating a new group.
		assertEquals(groupId, nextStarted(add).getStringExtra("userId"));
		assertEquals(Arrays.asList("y13800000002", "y13800000003", "y13800000005", "y13800000006"), Arrays.asList(members(groupId)));
	}

	@Test
	public void manageAColleagueGroupChat() throws Exception {
		login("13800000003", "guide888");
		// Created directly rather than through the picker. The logged-in user is the owner, which
		// gives the three members the title counts.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("张伟、李娜、赵磊", "",
				new String[]{"y13800000002", "y13800000006"}).getGroupId();
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", groupId).putExtra("chatType", 2));
		click(chat, com.easemob.seceaseui.R.id.right_layout);
		Intent detailIntent = nextStarted(chat);
		assertEquals(ColleagueGroupDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		ColleagueGroupDetailActivity detail = open(ColleagueGroupDetailActivity.class, detailIntent);
		assertEquals("聊天信息(3人)", ((TextView) detail.findViewById(R.id.tv_title_group_detail)).getText().toString());
		// 群聊名称
		click(detail, R.id.rl_change_group_name);
		Intent editIntent = nextStarted(detail);
		EditCustInfoActivity edit = open(EditCustInfoActivity.class, editIntent);
		type(edit, R.id.et_inputname_edit_name, "展会筹备群");
		click(edit, R.id.tv_head_right);
		// Robolectric does not deliver activity results by itself, so the edit screen's result is
		// fed to the detail screen by hand.
		shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor("the new name shown", () -> "展会筹备群".equals(((TextView) detail.findViewById(R.id.chat_tv_group_name)).getText().toString()));
		assertEquals("展会筹备群", EMGroupManager.getInstance().getGroup(groupId).getGroupName());
		// 删人: the grid's last cell
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		// With three members in cells 0 to 2 and the add cell at 3, the delete cell is index 4.
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.button_avatar).performClick();
		Intent delIntent = nextStarted(detail);
		DeleteGroupUserActivity del = open(DeleteGroupUserActivity.class, delIntent);
		ListView rows = (ListView) del.findViewById(R.id.delete__user_lv);
		// Lists only the two members other than the owner. Their order is not fixed, so the row to
		// tap is chosen by checking item 0.
		assertEquals(2, rows.getAdapter().getCount());
		int zhao = "y13800000006".equals(rows.getAdapter().getItem(0)) ? 0 : 1;
		tapRow(rows, zhao);
		click(del, R.id.tv_head_right);
		// The delete screen finishing marks the removal as done.
		waitFor("the member removed", del::isFinishing);
		assertEquals(Arrays.asList("y13800000002", "y13800000003"), Arrays.asList(members(groupId)));
		shadowOf(detail).receiveResult(delIntent, shadowOf(del).getResultCode(), null);
		// After the result arrives, the title recounts the members: 3 becomes 2.
		assertEquals("聊天信息(2人)", ((TextView) detail.findViewById(R.id.tv_title_group_detail)).getText().toString());
	}

	@Test
	public void pinAndClearAChat() throws Exception {
		login("13800000003", "guide888");
		receive("y13800000002", "下午开会");
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "y13800000002").putExtra("chatType", 1));
		click(chat, com.easemob.seceaseui.R.id.right_layout);
		// Built with a controller so the test can drive pause, stop and destroy itself. The pin
		// checked with chat_top_cb is stored only when the screen is destroyed: false before
		// destroy, true after.
		ActivityController<ChatDetailActivity> c = Robolectric.buildActivity(ChatDetailActivity.class, nextStarted(chat)).setup();
		ChatDetailActivity detail = c.get();
		assertEquals("李娜", ((TextView) detail.findViewById(R.id.username)).getText().toString());
		click(detail, R.id.chat_top_cb);
		click(detail, R.id.clear_all_history);
		// Clearing history goes through a confirm dialog, and confirming empties the conversation.
		confirm();
		assertEquals(0, EMChatManager.getInstance().getConversation("y13800000002").getAllMsgCount());
		assertTrue(!MessageTopDao.getInstance(detail).queryTopMessage("y13800000002"));
		c.pause().stop().destroy();
		assertTrue(MessageTopDao.getInstance(detail).queryTopMessage("y13800000002"));
	}

	@Test
	public void chatDetailsOfAColleagueNoLongerListedOpenAndClose() throws Exception {
		login("13800000003", "guide888");
		// This sender is not in the colleague list. The details screen must still set up and be
		// destroyed without throwing, and no pin is stored for it.
		receive("y13800000099", "我已离职");
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "y13800000099").putExtra("chatType", 1));
		click(chat, com.easemob.seceaseui.R.id.right_layout);
		ActivityController<ChatDetailActivity> c = Robolectric.buildActivity(ChatDetailActivity.class, nextStarted(chat)).setup();
		c.pause().stop().destroy();
		assertTrue(!MessageTopDao.getInstance(c.get()).queryTopMessage("y13800000099"));
	}

	@Test
	public void copyDeleteAndForwardAMessage() throws Exception {
		login("13800000003", "guide888");
		receive("y13800000002", "周六加班");
		receive("y13800000002", "收到请回复");
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "y13800000002").putExtra("chatType", 1));
		ListView list = messages(chat);
		// Also waits for two laid-out children, because longPress reads views with getChildAt.
		waitFor("the messages shown", () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		tap(longPress(list, 0), R.id.tv_pop_chat_copy);
		ClipboardManager cb = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("周六加班", cb.getPrimaryClip().getItemAt(0).getText().toString());
		// Deleting the second message leaves only the first, so left.get(0) is the message later
		// forwarded.
		tap(longPress(list, 1), R.id.tv_pop_chat_delete);
		List<EMMessage> left = EMChatManager.getInstance().getConversation("y13800000002").getAllMessages();
		assertEquals(1, left.size());
		waitFor("the deleted one gone", () -> list.getAdapter().getCount() == 1);
		// 转发 → 分享至同事 → 赵磊 → 确定
		tap(longPress(list, 0), R.id.tv_pop_chat_transmit);
		// Forwarding opens a second popup, and this option starts the single colleague picker.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.tv_first_share_collcust);
		Intent pickIntent = nextStarted(chat);
		assertEquals(ColleageSinglePickActivity.class.getName(), pickIntent.getComponent().getClassName());
		ColleageSinglePickActivity pick = open(ColleageSinglePickActivity.class, pickIntent);
		ListView colleagues = (ListView) pick.findViewById(R.id.list_colleage_fragment_pick);
		tapRow(colleagues, rowOf(colleagues, "y13800000006"));
		// Picking a colleague raises a confirm dialog before the forward intent starts.
		confirm();
		Intent forward = nextStarted(pick);
		// The forward intent carries the message id, and opening ChatActivity with it sends a copy
		// to the target as an outgoing message.
		assertEquals(left.get(0).getMsgId(), forward.getStringExtra("forward_msg_id"));
		open(ChatActivity.class, forward);
		EMMessage sent = EMChatManager.getInstance().getConversation("y13800000006").getLastMessage();
		assertEquals("周六加班", text(sent));
		assertEquals(EMMessage.Direct.SEND, sent.direct);
	}

	@Test
	public void setMyselfBusy() throws Exception {
		MainActivity main = open(MainActivity.class, login("13800000003", "guide888"));
		TextView status = (TextView) main.findViewById(R.id.tv_head_left);
		assertEquals("在线", status.getText().toString());
		click(main, R.id.ll_head_left);
		// The popup's option switches the status; the label, the server's online field and MyApp's
		// flag must all follow.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.rb_offline_switch);
		waitFor("the status stored", () -> server.state().user("u3").get("online").getAsInt() == 0 && !MyApp.getOnlineStatus());
		assertEquals("忙碌", status.getText().toString());
	}

	@Test
	public void forwardThroughTheOldPicker() throws Exception {
		login("13800000003", "guide888");
		receive("y13800000002", "周六加班");
		String msgId = EMChatManager.getInstance().getConversation("y13800000002").getLastMessage().getMsgId();
		// A prior mass send: its attributes hold the customers' hx ids and names, comma-joined in
		// the same order. ShareToOtherActivity lists it in group 2.
		EMMessage mass = EMMessage.createTxtSendMessage("新品到店", "custMassGroup");
		mass.setAttribute("MassCust_HxIds", "c13900000001,c13900000005");
		mass.setAttribute("MassCust_OpenNames", "晓明,郑浩");
		EMChatManager.getInstance().sendMessage(mass);
		ShareToOtherActivity share = open(ShareToOtherActivity.class, new Intent().putExtra("shareType", "trans").putExtra("msgid", msgId));
		ExpandableListView el = (ExpandableListView) share.findViewById(R.id.trans_el);
		ExpandableListAdapter a = el.getExpandableListAdapter();
		assertEquals("客户群发", a.getGroup(2));
		// Reads each group's child count once before the checks; the loop keeps no result.
		for (int g = 0; g < a.getGroupCount(); g++) {
			a.getChildrenCount(g);
		}
		// 客户群发 → the earlier mass send
		assertEquals(1, a.getChildrenCount(2));
		a.getChildView(2, 0, true, null, el).performClick();
		Intent massChat = shadowOf(share).getNextStartedActivity();
		// The mass entry reopens the mass chat with the joined hx ids as userId and the group
		// marker under custMassGroup.
		assertEquals("c13900000001,c13900000005", massChat.getStringExtra("userId"));
		assertEquals("custMassGroup", massChat.getStringExtra("custMassGroup"));
		// 我的同事 → 赵磊
		int zhao = -1;
		// Searches the colleague group by display name. If no match is found, zhao stays -1 and
		// the getChildView call below fails.
		for (int i = 0; i < a.getChildrenCount(0); i++) {
			if ("赵磊".equals(((com.dorlarel.fmjiaju.bean.SharePersonBean) a.getChild(0, i)).getName())) {
				zhao = i;
			}
		}
		a.getChildView(0, zhao, false, null, el).performClick();
		Intent forward = shadowOf(share).getNextStartedActivity();
		assertEquals("y13800000006", forward.getStringExtra("userId"));
		assertEquals(msgId, forward.getStringExtra("forward_msg_id"));
		open(ChatActivity.class, forward);
		assertEquals("周六加班", text(EMChatManager.getInstance().getConversation("y13800000006").getLastMessage()));
	}

	/** Conversation list rules: a pinned conversation comes first, the search box filters by name, a row slid open deletes (and unpins). */
	@Test
	public void conversationListPinsFiltersAndDeletes() throws Exception {
		Intent next = login("13800000003", "guide888");
		receive("y13800000002", "下午开会");
		// The pause gives the two messages distinct times, so the second conversation is the newer
		// one. Pinning the first must still put it in row 0.
		Thread.sleep(5);
		receive("y13800000005", "你好");
		MessageTopDao.getInstance(RuntimeEnvironment.getApplication()).insertNewTopMessage("y13800000002");
		MainActivity main = open(MainActivity.class, next);
		final ListView list = (ListView) main.findViewById(R.id.list);
		waitFor("both", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		assertEquals("y13800000002", ((EMConversation) list.getAdapter().getItem(0)).getUserName());
		EditText query = (EditText) main.findViewById(R.id.query);
		// The search filters by display name, which leaves only the second sender's conversation.
		query.setText("陈静");
		waitFor("filtered", () -> list.getAdapter().getCount() == 1);
		assertEquals("y13800000005", ((EMConversation) list.getAdapter().getItem(0)).getUserName());
		query.setText("");
		waitFor("all again", () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		View row = list.getChildAt(0);
		// Vertical centre of the first row, so the whole gesture stays on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		// A down at x=300 and then a move and an up at x=100 make a 200-pixel slide to the left,
		// which reveals the row's delete button.
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			float x = action == MotionEvent.ACTION_DOWN ? 300 : 100;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View delete = list.getChildAt(0).findViewById(com.easemob.seceaseui.R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor("deleted", () -> list.getAdapter().getCount() == 1);
		assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey("y13800000002"));
		// Deleting the conversation also removes its pin.
		assertTrue(!MessageTopDao.getInstance(main).queryTopMessage("y13800000002"));
	}

	/**
	 * Message rules: a text over 1000 characters is refused (not sent, not saved); a customer no
	 * longer in my list cannot be chatted with, and the conversation's messages go.
	 */
	@Test
	public void customerChatRefusesLongTextsAndCustomersNoLongerMine() throws Exception {
		login("13800000003", "guide888");
		ChatActivity mine = open(ChatActivity.class, new Intent().putExtra("userId", "c13900000001").putExtra("chatType", 1));
		// An array of 1001 NUL chars replaced by one character gives a 1001-character text, one
		// over the 1000 limit.
		send(mine, new String(new char[1001]).replace('\0', '好'));
		assertEquals("发送消息过长", ShadowToast.getTextOfLatestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation("c13900000001").getAllMsgCount());
		// Gives any upload time to happen before checking that the refused text was not recorded.
		Thread.sleep(200);
		assertTrue(server.state().table("custchats").isEmpty());
		receive("c13900000007", "在吗");
		// The sender is not among the stored customers, so opening the chat warns, finishes the
		// screen and removes the message received just before.
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "c13900000007").putExtra("chatType", 1));
		assertEquals("此客户已经不是您的客户", ShadowToast.getTextOfLatestToast());
		assertTrue(chat.isFinishing());
		assertEquals(0, EMChatManager.getInstance().getConversation("c13900000007").getAllMsgCount());
	}
}
