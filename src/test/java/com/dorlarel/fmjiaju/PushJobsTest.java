/*
 * Drives the push-message and service-group screens end to end under Robolectric against the stub
 * server, each test logging in through the real login screen first. A test either feeds
 * chat-service messages through the chat manager or opens screens by intent, then follows the
 * intent each screen starts and opens the next screen itself. Most helpers tap something and then
 * idle the main looper, so work posted by listeners has run before the next assertion.
 * Asynchronous loads, such as server fetches and the MyApp statics they fill, are awaited with
 * waitFor polls. Results are checked in rendered rows, in started intents, in the stub server's
 * State tables and in the chat service's conversations and groups.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.chat.BusinessNotifyActivity;
import com.dorlarel.fmjiaju.chat.BusinessNotifyDetailActivity;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.chat.ColleagePickActivity;
import com.dorlarel.fmjiaju.chat.DeleteGroupUserActivity;
import com.dorlarel.fmjiaju.chat.GroupDetailActivity;
import com.dorlarel.fmjiaju.chat.ServiceGroupActivity;
import com.dorlarel.fmjiaju.chat.SystTodoMessageActivity;
import com.dorlarel.fmjiaju.chat.TraceActivity;
import com.dorlarel.fmjiaju.chat.TraceListActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.FmOrderAuditActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.ui.SystMsgInfoActivity;
import com.dorlarel.fmjiaju.ui.TodoMsgInfoActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.easemob.seceaseui.widget.EaseConversationList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * The push and service-group jobs: server pushes filed, service group chat, system notifications,
 * to-do reminders, footprints, group lists, create a service group, manage it, business
 * notifications; then the rules they rest on.
 */
public class PushJobsTest extends ScreenTest {

	/**
	 * Phone of the logged-in guide; the assertions below expect this account to be server user u3,
	 * which shows up as lockUserID, guideId and the userId query parameter.
	 */
	private static final String GUIDE = "13800000003";

	/** Logs in through the login screen and waits for the local customers; returns the main screen's intent. */
	private static Intent login(String phone, String password) throws Exception {
		final LoginActivity login = typeLogin(phone, password);
		Intent next = nextStarted(login);
		// Blocks until the local customer store is filled, so that later LockCustomerDao lookups
		// see the synced customers rather than an empty table.
		waitForCustomers();
		return next;
	}

	/** Logs in as the guide and opens the main screen, whose message tab files the pushes. */
	private static MainActivity mainAsGuide() throws Exception {
		return open(MainActivity.class, login(GUIDE, "guide888"));
	}

	/** The server's push as the chat service delivers it: a text message from "admin" carrying the JSON. */
	private static void push(String json) {
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// A sender of "admin" is what the app treats as a server push; the JSON body carries mode,
		// msg, type and an optional data object.
		m.setFrom("admin");
		m.addBody(new TextMessageBody(json));
		EMChatManager.getInstance().receiveMessage(m);
		// Idling runs what the message listener posted to the main thread; work finished
		// elsewhere, such as storing a bound customer, still needs a waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EMConversation conversation(String name) {
		// Plain map lookup, so an absent conversation yields null, which the unbinding test relies
		// on.
		return EMChatManager.getInstance().getAllConversations().get(name);
	}

	/** Taps a row of a list (position counts header rows) with the view the adapter makes for it. */
	private static void clickRow(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// The row view is made fresh by the adapter instead of taken from laid-out children, so
		// handlers that read the clicked view still get one; the adapter's item id is passed along
		// as a real click would.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(ListView list, int position, int id) {
		// Renders the row the same way clickRow does and reads one TextView from it; an id missing
		// from the row fails with an exception rather than a wrong value.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the conversation of that name in a conversation list; returns the screen it starts. */
	private static Intent clickConversation(Activity screen, String name) throws Exception {
		EaseConversationList list = (EaseConversationList) screen.findViewById(R.id.list);
		// Linear scan by user name; the first match is tapped, and no match fails the test with
		// the name in the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getItem(i).getUserName())) {
				clickRow(list, i);
				return nextStarted(screen);
			}
		}
		throw new AssertionError("no conversation " + name);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The service group chat as ServiceGroupActivity opens it. */
	private ChatActivity openGroupChat(String hxGroupId) throws Exception {
		Bundle extras = new Bundle();
		// chatType 2 is the value ServiceGroupActivity puts in its chat intent, and messages sent
		// from such a chat are group chats (see the later assertions).
		extras.putInt("chatType", 2);
		extras.putString("userId", hxGroupId);
		final ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtras(extras));
		// The chat header and the detail screen read MyApp's service-group bean, so callers may
		// only inspect them after the members have been fetched.
		waitFor("the group's members", () -> MyApp.getServiceGroupBean() != null);
		return chat;
	}

	/** The service group's detail screen, opened from the group chat's title icon. */
	private GroupDetailActivity openGroupDetail(String hxGroupId) throws Exception {
		ChatActivity chat = openGroupChat(hxGroupId);
		click(chat, com.easemob.seceaseui.R.id.right_layout);
		Intent detail = nextStarted(chat);
		// Guards that the title icon passes the same group name the chat was opened with.
		assertEquals(hxGroupId, detail.getStringExtra("groupId"));
		return open(GroupDetailActivity.class, detail);
	}

	private static Intent serviceGroups(String type) {
		// The "type" extra selects which groups the screen lists; "service_group_customer" gives
		// the customer service groups, while the colleague groups are reached from the main
		// screen.
		return new Intent(RuntimeEnvironment.getApplication(), ServiceGroupActivity.class).putExtra("type", type);
	}

	/** Taps the customer in a grouped customer list (the group expanded first). */
	private static void clickChild(ExpandableListView list, String userId) {
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				// Children are matched by the CustomerBean the adapter holds, searching every
				// group in order.
				if (userId.equals(((CustomerBean) list.getExpandableListAdapter().getChild(g, c)).userId)) {
					// Expanding first is required: a child's flat list position only exists while
					// its group is expanded, and a collapsed group would give an unusable
					// position.
					list.expandGroup(g);
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// Passes no view and id 0, so the pick screen's listener must work from the
					// position alone.
					list.performItemClick(null, flat, 0);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		throw new AssertionError("no customer " + userId);
	}

	/** Ticks the colleague in the picker's colleague tab. */
	private static void pickColleague(ColleagePickActivity picker, String userId) {
		ListView list = (ListView) picker.findViewById(R.id.list_colleage_fragment_pick);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// The list mixes colleague rows with other item kinds, hence the instanceof check
			// before comparing ids.
			if (item instanceof ColleagueUsersBean && userId.equals(((ColleagueUsersBean) item).id)) {
				clickRow(list, i);
				return;
			}
		}
		throw new AssertionError("no colleague " + userId);
	}

	private String serviceGroupHx(String id) {
		// The chat-service group name that the app uses as the group chat's userId, read from the
		// stub server's row for that service group.
		return State.str(server.state().find("serviceGroups", "id", id), "ringUserName");
	}

	@Test
	public void adminPushesAreFiledAndABoundCustomerIsStored() throws Exception {
		final MainActivity main = mainAsGuide();
		// Before the push the customer is not bound to this guide, so the lookup returns a bean
		// whose userId is null rather than null itself.
		assertNull(LockCustomerDao.getInstance(main).queryCustomer("cu09").userId);
		// The server is updated before the push so that any refetch the push triggers already sees
		// the customer bound to u3.
		server.state().find("customers", "userId", "cu09").addProperty("belongId", "u3");
		push("{\"mode\":\"1\",\"msg\":\"高峰成为了您的客户\",\"type\":\"cu_binding\",\"data\":{\"userId\":\"cu09\",\"userName\":\"高峰\","
				+ "\"userRingUserName\":\"c13900000009\",\"guideId\":\"u3\"}}");
		push("{\"mode\":\"2\",\"msg\":\"有新的订单待审核\",\"type\":\"order_review\",\"data\":{\"status\":0}}");
		// The footprint push has an empty msg; its filed body is data.content, under
		// "track#trace#" plus data.ringUserName.
		push("{\"mode\":\"1\",\"msg\":\"\",\"type\":\"cu_user_track\",\"data\":{\"id\":\"n1\",\"ringUserName\":\"c13900000002\","
				+ "\"content\":\"林芳正在浏览实木餐桌\",\"theme\":2}}");
		waitFor("the bound customer stored", () -> "高峰".equals(LockCustomerDao.getInstance(main).queryCustomer("cu09").name));
		// The filed message keeps the push's msg as its body and its type as a string attribute,
		// which the screens use to choose titles and targets.
		EMMessage bound = conversation("system#customer").getLastMessage();
		assertEquals("高峰成为了您的客户", ((TextMessageBody) bound.getBody()).getMessage());
		assertEquals("cu_binding", bound.getStringAttribute("type", ""));
		assertEquals("order_review", conversation("todo#order_review").getLastMessage().getStringAttribute("type", ""));
		assertEquals("林芳正在浏览实木餐桌",
				((TextMessageBody) conversation("track#trace#c13900000002").getLastMessage().getBody()).getMessage());
	}

	@Test
	public void systemNotificationOpensTheBoundCustomer() throws Exception {
		MainActivity main = mainAsGuide();
		// Two different system pushes, the binding and the notice, produce two rows in the system
		// list, one per sub-conversation.
		push("{\"mode\":\"1\",\"msg\":\"陈晓明成为了您的客户\",\"type\":\"cu_binding\",\"data\":{\"userId\":\"cu01\",\"userName\":\"陈晓明\"}}");
		push("{\"mode\":\"1\",\"msg\":\"新公告：国庆排班\",\"type\":\"oa_notice\"}");
		Intent system = clickConversation(main, "system");
		assertEquals("system", system.getStringExtra("type"));
		SystTodoMessageActivity list = open(SystTodoMessageActivity.class, system);
		assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		SystMsgInfoActivity info = open(SystMsgInfoActivity.class, clickConversation(list, "system#customer"));
		ListView rows = (ListView) info.findViewById(R.id.lv_system_message);
		assertEquals("客户绑定通知", rowText(rows, 0, R.id.tv_system_notification_title));
		assertEquals("陈晓明成为了您的客户", rowText(rows, 0, R.id.tv_system_message_content));
		clickRow(rows, 0);
		Intent next = nextStarted(info);
		// Tapping a binding notice opens that customer's info screen, with the customer bean built
		// for data.userId.
		assertEquals(ChatUserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cu01", ((CustomerBean) next.getSerializableExtra("bean")).userId);
	}

	@Test
	public void todoReminderOpensTheOrderAuditOrTheWebList() throws Exception {
		MainActivity main = mainAsGuide();
		// The review push carries data.status; the invoice push has no data at all and still gets
		// filed.
		push("{\"mode\":\"2\",\"msg\":\"订单FM001待审核\",\"type\":\"order_review\",\"data\":{\"status\":0}}");
		push("{\"mode\":\"2\",\"msg\":\"订单FM002待安装汇报\",\"type\":\"order_invoice\"}");
		SystTodoMessageActivity list = open(SystTodoMessageActivity.class, clickConversation(main, "todo"));
		TodoMsgInfoActivity review = open(TodoMsgInfoActivity.class, clickConversation(list, "todo#order_review"));
		assertEquals("订单审核待办", rowText((ListView) review.findViewById(R.id.lv_system_message), 0, R.id.tv_system_notification_title));
		clickRow((ListView) review.findViewById(R.id.lv_system_message), 0);
		// An order_review to-do opens the order audit screen directly.
		assertEquals(FmOrderAuditActivity.class.getName(), nextStarted(review).getComponent().getClassName());
		TodoMsgInfoActivity invoice = open(TodoMsgInfoActivity.class, clickConversation(list, "todo#order_invoice"));
		clickRow((ListView) invoice.findViewById(R.id.lv_system_message), 0);
		Intent web = nextStarted(invoice);
		assertEquals(FMWebViewActivity.class.getName(), web.getComponent().getClassName());
		// An order_invoice to-do opens the web list instead, with the logged-in user's id appended
		// as userId.
		assertTrue(web.getStringExtra("content").endsWith("/fmjj/fmjj/template/invoicelist.jsp?userId=u3"));
	}

	@Test
	public void footprintAlertListsTheFootprintsAndRepliesInContext() throws Exception {
		MainActivity main = mainAsGuide();
		push("{\"mode\":\"1\",\"msg\":\"\",\"type\":\"cu_user_track\",\"data\":{\"id\":\"n1\",\"ringUserName\":\"c13900000004\","
				+ "\"content\":\"吴敏正在浏览实木餐桌\",\"theme\":2}}");
		Intent track = clickConversation(main, "track");
		TraceListActivity alerts = open(TraceListActivity.class, track);
		// The alert row shows the customer's name found from the ring user name, not the push
		// text.
		assertEquals("吴敏", rowText((ListView) alerts.findViewById(R.id.list), 0, com.easemob.seceaseui.R.id.name));
		TraceActivity trace = open(TraceActivity.class, clickConversation(alerts, "track#trace#c13900000004"));
		final ListView rows = (ListView) trace.findViewById(R.id.trace_lv);
		// The footprints are fetched from the stub server after the screen opens; the stub holds
		// two for this customer.
		waitFor("the footprints", () -> rows.getAdapter().getCount() == 2);
		assertEquals("吴敏浏览了商品《实木餐桌》", rowText(rows, 0, R.id.trace_tv_describe));
		clickRow(rows, 0);
		Intent chat = nextStarted(trace);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("c13900000004", chat.getStringExtra("userId"));
		// Replying from a footprint opens the customer chat carrying that footprint, so the reply
		// is sent in its context.
		assertEquals("t22", ((CustomTraceBean) chat.getSerializableExtra("traceBean")).id);
	}

	@Test
	public void serviceGroupsAndColleagueGroupsAreListedAndOpened() throws Exception {
		MainActivity main = mainAsGuide();
		// A group made directly on the chat service, with the guide as its only other member,
		// gives the colleague-group list exactly one entry.
		EMGroupManager.getInstance().createGroupOnServer("y13800000002", "李娜、张伟", "", new String[] {"y13800000003"});
		click(main, R.id.rl_chats_area_colleage_head);
		ServiceGroupActivity colleague = open(ServiceGroupActivity.class, nextStarted(main));
		ListView rows = (ListView) colleague.findViewById(R.id.lv_service_group);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("李娜、张伟", rowText(rows, 0, R.id.tv_name_item_sergroup));
		ServiceGroupActivity customer = open(ServiceGroupActivity.class, serviceGroups("service_group_customer"));
		rows = (ListView) customer.findViewById(R.id.lv_service_group);
		assertEquals(1, rows.getAdapter().getCount());
		// The customer tab lists the single stub service group the guide belongs to.
		assertEquals("晓明的服务组", rowText(rows, 0, R.id.tv_name_item_sergroup));
		clickRow(rows, 0);
		Intent chat = nextStarted(customer);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(serviceGroupHx("sg1"), chat.getStringExtra("userId"));
		// Tapping a service group opens a group chat addressed by the group's chat-service name.
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	@Test
	public void serviceGroupChatShowsItsCustomerAndGuideAndKeepsWhatIsSaid() throws Exception {
		login(GUIDE, "guide888");
		String hx = serviceGroupHx("sg1");
		ChatActivity chat = openGroupChat(hx);
		// The header's customer and guide names come from the fetched group bean, so they are
		// awaited.
		waitFor("the group header", () -> "陈晓明".equals(text(chat, R.id.tv_cust_group_chat)));
		assertEquals("张伟", text(chat, R.id.tv_guide_group_chat));
		type(chat, com.easemob.seceaseui.R.id.et_sendmessage, "陈先生您好，方案已发到群里");
		click(chat, com.easemob.seceaseui.R.id.btn_send);
		// Sending posts the text to the server as well as the chat service; the server keeps it in
		// groupChats.
		waitFor("the message kept", () -> !server.state().table("groupChats").isEmpty());
		JsonObject said = server.state().table("groupChats").get(0);
		assertEquals("sg1", State.str(said, "groupId"));
		assertEquals("u3", State.str(said, "lockUserID"));
		// The server copy holds the text Base64-encoded from its UTF-8 bytes, along with the
		// service-group id and the sender's user id.
		assertEquals("陈先生您好，方案已发到群里", new String(java.util.Base64.getDecoder().decode(State.str(said, "content")), "UTF-8"));
		EMMessage sent = EMChatManager.getInstance().getConversation(hx).getLastMessage();
		assertEquals("陈先生您好，方案已发到群里", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
	}

	@Test
	public void guideCreatesAServiceGroupForACustomer() throws Exception {
		login(GUIDE, "guide888");
		ServiceGroupActivity groups = open(ServiceGroupActivity.class, serviceGroups("service_group_customer"));
		click(groups, R.id.tv_head_right);
		CustSinglePickActivity pick = open(CustSinglePickActivity.class, nextStarted(groups));
		ExpandableListView custs = (ExpandableListView) pick.findViewById(R.id.elv_cust_group);
		clickChild(custs, "cu01");
		// A customer who already has a service group only gets a toast; no screen is started, so
		// the next pick must be read from a fresh intent.
		assertEquals("客户已有服务组", ShadowToast.getTextOfLatestToast());
		clickChild(custs, "cu02");
		Intent next = nextStarted(pick);
		// "custGroup_create" tells the colleague picker to make a new group rather than add
		// members to an existing one.
		assertEquals("custGroup_create", next.getStringExtra("type"));
		ColleagePickActivity colleagues = open(ColleagePickActivity.class, next);
		pickColleague(colleagues, "u2");
		click(colleagues, R.id.tv_head_right);
		Intent chat = nextStarted(colleagues);
		JsonObject g = server.state().find("serviceGroups", "userId", "cu02");
		// The server row is created for the chosen customer with this guide as guideId.
		assertEquals("芳芳的服务组", State.str(g, "name"));
		assertEquals("u3", State.str(g, "guideId"));
		assertEquals(State.str(g, "ringUserName"), chat.getStringExtra("userId"));
		EMGroup made = EMGroupManager.getInstance().getGroup(chat.getStringExtra("userId"));
		// The chat-service group is owned by the customer's chat name, with the guide and the
		// picked colleague as members.
		assertEquals("c13900000002", made.getOwner());
		assertTrue(made.getMembers().containsAll(java.util.Arrays.asList("y13800000003", "y13800000002")));
		// The local customer is flagged as having a group, which is what the earlier toast check
		// for cu01 reads.
		assertEquals(1, (int) LockCustomerDao.getInstance(pick).queryCustomer("cu02").isChatGroup);
	}

	@Test
	public void leaderRemovesAMemberAndDissolvesTheGroup() throws Exception {
		login(GUIDE, "guide888");
		String hx = serviceGroupHx("sg1");
		GroupDetailActivity detail = openGroupDetail(hx);
		ExpandGridView grid = (ExpandGridView) detail.findViewById(R.id.gridview);
		// The grid holds the group's four members plus two extra cells.
		assertEquals(4 + 2, grid.getAdapter().getCount());
		// Cell 5, the last one, is the remove button; its click is read with
		// getNextStartedActivity directly.
		grid.getAdapter().getView(5, null, grid).findViewById(R.id.button_avatar).performClick();
		Intent del = shadowOf(detail).getNextStartedActivity();
		DeleteGroupUserActivity delete = open(DeleteGroupUserActivity.class, del);
		ListView members = (ListView) delete.findViewById(R.id.delete__user_lv);
		// The removal screen lists only two of the group's members.
		assertEquals(2, members.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			if ("y13800000004".equals(((GroupUserBean) members.getAdapter().getItem(i)).ringUserName)) {
				clickRow(members, i);
			}
		}
		click(delete, R.id.tv_head_right);
		waitFor("the member removed", delete::isFinishing);
		// The cached member list shrinks from four to three once the removal screen finishes.
		assertEquals(3, MyApp.getCustGroupList().size());
		assertFalse(EMGroupManager.getInstance().getGroupFromServer(hx).getMembers().contains("y13800000004"));
		// For the group's leader the exit button reads as dissolve, and tapping it removes the
		// server row and the local chat-service group.
		waitFor("the exit button shown", () -> "解散服务组".equals(text(detail, R.id.btn_exit_grp)));
		click(detail, R.id.btn_exit_grp);
		waitFor("the group dissolved", detail::isFinishing);
		assertNull(server.state().find("serviceGroups", "id", "sg1"));
		assertNull(EMGroupManager.getInstance().getGroup(hx));
	}

	@Test
	public void businessNotificationsListedAndOpened() throws Exception {
		login(GUIDE, "guide888");
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// This sender name routes the message to the business-notification list instead of the
		// push filing.
		m.setFrom("system#businessnotify#detail");
		// The body is split on "[@@]" into title, detail URL and content, in that order.
		m.addBody(new TextMessageBody("秋季新品发布[@@]" + server.getBaseUrl() + "/notify/detail.jsp?id=n7[@@]全系列九折"));
		EMChatManager.getInstance().receiveMessage(m);
		BusinessNotifyActivity notes = open(BusinessNotifyActivity.class, null);
		ListView rows = (ListView) notes.findViewById(R.id.business_lv);
		// Position 1 is the first notice, since positions count the list's header rows.
		assertEquals("秋季新品发布", rowText(rows, 1, R.id.tv_title_item_business_notify));
		assertEquals("全系列九折", rowText(rows, 1, R.id.tv_content_item_business_notify));
		clickRow(rows, 1);
		Intent detail = nextStarted(notes);
		assertEquals(BusinessNotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail URL already has a query, so the user's id is appended with "&".
		assertEquals(server.getBaseUrl() + "/notify/detail.jsp?id=n7&userId=u3", detail.getStringExtra("url"));
	}

	@Test
	public void businessNotificationWithOnlyATitleIsListed() throws Exception {
		login(GUIDE, "guide888");
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom("system#businessnotify#detail");
		// Without a separator the whole body becomes the title and the row is still listed.
		m.addBody(new TextMessageBody("门店周年庆"));
		EMChatManager.getInstance().receiveMessage(m);
		BusinessNotifyActivity notes = open(BusinessNotifyActivity.class, null);
		ListView rows = (ListView) notes.findViewById(R.id.business_lv);
		assertEquals("门店周年庆", rowText(rows, 1, R.id.tv_title_item_business_notify));
	}

	/** A customer whose service group I am not in: I pick colleagues and we join it. */
	@Test
	public void customerWithAGroupWithoutMeIsJoinedNotMadeAgain() throws Exception {
		// Logs in as the other account, server user u2, which is not a member of the group for
		// cu07.
		login("13800000002", "store888");
		ServiceGroupActivity groups = open(ServiceGroupActivity.class, serviceGroups("service_group_customer"));
		click(groups, R.id.tv_head_right);
		CustSinglePickActivity pick = open(CustSinglePickActivity.class, nextStarted(groups));
		clickChild((ExpandableListView) pick.findViewById(R.id.elv_cust_group), "cu07");
		Intent next = nextStarted(pick);
		// A customer who already has a group gets "custGroup_add", so picking colleagues joins
		// them to that group.
		assertEquals("custGroup_add", next.getStringExtra("type"));
		ColleagePickActivity colleagues = open(ColleagePickActivity.class, next);
		pickColleague(colleagues, "u3");
		click(colleagues, R.id.tv_head_right);
		Intent chat = nextStarted(colleagues);
		String hx = serviceGroupHx("sg2");
		assertEquals(hx, chat.getStringExtra("userId"));
		// Still one server row for the customer: no second group was created.
		assertEquals(1, server.state().where("serviceGroups", "userId", "cu07").size());
		assertEquals(java.util.Arrays.asList("y13800000004", "y13800000003", "y13800000002"),
				EMGroupManager.getInstance().getGroup(hx).getMembers().subList(1, 4));
	}

	/** A member who is not the group's leader: the exit button takes only them out. */
	@Test
	public void memberWhoIsNotTheLeaderLeavesTheGroup() throws Exception {
		login("13800000002", "store888");
		String hx = serviceGroupHx("sg1");
		GroupDetailActivity detail = openGroupDetail(hx);
		// The button only appears once the group bean has been loaded.
		waitFor("the exit button shown", () -> detail.findViewById(R.id.btn_exit_grp).getVisibility() == View.VISIBLE);
		click(detail, R.id.btn_exit_grp);
		waitFor("left", detail::isFinishing);
		// Leaving keeps the server row, unlike the leader's dissolve.
		assertNotNull(server.state().find("serviceGroups", "id", "sg1"));
		assertEquals(java.util.Arrays.asList("c13900000001", "y13800000003", "y13800000004"),
				EMGroupManager.getInstance().getGroupFromServer(hx).getMembers());
		assertNull(EMGroupManager.getInstance().getGroup(hx));
	}

	/** A customer unbound on the server: the local customer and the chat with them go. */
	@Test
	public void unbindingPushForgetsTheCustomerAndTheirChat() throws Exception {
		MainActivity main = mainAsGuide();
		EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		hello.setFrom("c13900000002");
		hello.addBody(new TextMessageBody("在吗"));
		// A direct message first creates a conversation with the customer, so its deletion can be
		// checked.
		EMChatManager.getInstance().receiveMessage(hello);
		push("{\"mode\":\"1\",\"msg\":\"林芳与您解除了绑定\",\"type\":\"cu_unbinding\",\"data\":{\"userId\":\"cu02\",\"userName\":\"林芳\","
				+ "\"userRingUserName\":\"c13900000002\"}}");
		// After the unbinding push the local customer record no longer carries a userId and the
		// chat with the customer is deleted, while the notice itself is still filed under
		// "system#customer".
		assertNull(LockCustomerDao.getInstance(main).queryCustomer("cu02").userId);
		assertNull(conversation("c13900000002"));
		assertEquals("cu_unbinding", conversation("system#customer").getLastMessage().getStringAttribute("type", ""));
	}
}
