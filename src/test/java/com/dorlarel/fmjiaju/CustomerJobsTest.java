/*
 * Drives the customer screens under Robolectric against a fake server, then checks the outcome
 * both in that server's tables (server.state()) and in the phone's local store (LockCustomerDao,
 * LockCustomerGroupDao). Each test first calls loginAs, which fills the local customer store;
 * screen opens and DAO lookups after it depend on that. A test then walks from screen to screen:
 * it clicks a view, takes the intent the screen started with nextStarted, and opens the target
 * with open. Where a screen returns a result, the test hands it back to the caller with
 * receiveResult. Work that finishes asynchronously is polled with waitFor, and only then checked.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.chat.CustomerSettingActivity;
import com.dorlarel.fmjiaju.chat.TraceActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.CityWheelSelectPopupWindow;
import com.dorlarel.fmjiaju.ui.CustGroupActivity;
import com.dorlarel.fmjiaju.ui.CustGroupManagerActivity;
import com.dorlarel.fmjiaju.ui.CustInfoCollectionActivity;
import com.dorlarel.fmjiaju.ui.CustManagerActivity;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.ui.CustomerFileActivity;
import com.dorlarel.fmjiaju.ui.EditCustGroupActivity;
import com.dorlarel.fmjiaju.ui.EditCustInfoActivity;
import com.dorlarel.fmjiaju.ui.GuideListActivity;
import com.dorlarel.fmjiaju.ui.InviteCustActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.ui.MineDepartmentActivity;
import com.dorlarel.fmjiaju.ui.MyStoreErCodeActivity;
import com.dorlarel.fmjiaju.ui.OrganizationStructureActivity;
import com.dorlarel.fmjiaju.ui.SatisfactionResearchActivity;
import com.dorlarel.fmjiaju.ui.SelectGuideTransActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The customer jobs: colleagues and org, customer lists, profile, edit, move to a group, groups,
 * extra info, survey, add by hand, QR codes, reassign, footprints; then the rules they rest on.
 */
public class CustomerJobsTest extends ScreenTest {

	/**
	 * Fixture accounts most tests use. The assertions expect the guide to be server user u3 in
	 * store s1 with colleague u4, and the manager to run that store; the boss logs in with literal
	 * credentials further down.
	 */
	private static final String GUIDE = "13800000003", GUIDE_PW = "guide888";
	private static final String MANAGER = "13800000002", MANAGER_PW = "store888";

	/** Logs in as the user does and waits until the user's customers are stored; returns the main screen. */
	private MainActivity loginAs(String phone, String password) throws Exception {
		// typeLogin submits the form; the intent the login then starts is kept so the main screen
		// can be opened with exactly the extras the app passed.
		final LoginActivity login = typeLogin(phone, password);
		Intent next = nextStarted(login);
		// Must run before the main screen opens: later tests query the DAO for rows such as cu01,
		// which exist only once the login download is stored.
		waitForCustomers();
		return open(MainActivity.class, next);
	}

	/**
	 * The application-context singleton, so it is the same store the app filled during login.
	 */
	private static LockCustomerDao dao() {
		return LockCustomerDao.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads the fake server's row, so assertions see what a request actually changed rather than
	 * what the screen displays.
	 */
	private JsonObject customer(String userId) {
		return server.state().find("customers", "userId", userId);
	}

	/**
	 * Puts the bean under the "bean" key inside a Bundle, the same shape the app's own intents
	 * carry (see the getSerializableExtra("bean") reads below).
	 */
	private static Intent withBean(Class<?> screen, CustomerBean bean) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		return intent.putExtras(bundle);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own adapter (without the header and footer rows). */
	private static ListAdapter rows(ListView lv) {
		// A ListView wraps its adapter in HeaderViewListAdapter once it has header or footer
		// views; unwrapping counts only data rows. For example, the organisation list with its
		// path row at position 0 reports 3 departments here, not 4.
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps the row (position counted as the list counts it, header rows included). */
	private static void tapRow(AbsListView lv, int position) {
		// Position and id come from the outer adapter, header rows included, so they match what
		// the list's own click listener receives on a real tap; the row view is built fresh from
		// the adapter.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
	}

	private static PopupWindow latestPopup() {
		// The shadow application records the last PopupWindow shown, which is how tests reach
		// popup contents such as the signature pad or the city wheel.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Scans the outer adapter, so the index returned already counts header rows and can go
	 * straight to tapRow. Only items that are ColleagueUsersBean with an equal name match;
	 * department and store rows in the organisation list match too. The first match wins.
	 */
	private static int positionOfColleague(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof ColleagueUsersBean && name.equals(((ColleagueUsersBean) item).name)) {
				return i;
			}
		}
		// Fails the test with the missing name instead of returning -1, which tapRow would turn
		// into a less readable error.
		throw new AssertionError("no row " + name);
	}

	// ---------------------------------------------------------------- colleagues & org

	@Test
	public void colleaguesTabListsColleaguesAndOpensOne() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		click(main, R.id.rb_colleage_main);
		ListView list = (ListView) main.findViewById(R.id.list_colleage_fragment);
		// Every server user except the logged-in one is expected in the colleague list.
		assertEquals(server.state().table("users").size() - 1, rows(list).getCount());
		// Rows are found by name, so the test does not depend on the list's order.
		tapRow(list, positionOfColleague(list, "李娜"));
		ColleageDetailActivity detail = open(ColleageDetailActivity.class, nextStarted(main));
		assertEquals("李娜", text(detail, R.id.tv_username_coll_detail));
		assertEquals("店长", text(detail, R.id.tv_post_coll_detail));
		assertEquals("新街口旗舰店", text(detail, R.id.tv_job_coll_detail));
		click(detail, R.id.bt_call_coll_detail);
		// The call button starts an intent whose data is a tel: URI of the colleague's phone.
		assertEquals("tel:13800000002", nextStarted(detail).getDataString());
		click(detail, R.id.bt_sendmessage_coll_detail);
		Intent chat = nextStarted(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Chat ids for colleagues are the phone prefixed with "y"; customer chats use a "c" prefix
		// instead (see the footprint test).
		assertEquals("y13800000002", chat.getStringExtra("userId"));
	}

	@Test
	public void myDepartmentListsMyStoresColleaguesButNotMe() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		click(main, R.id.rb_colleage_main);
		click(main, R.id.rl_department_area_colleage_head);
		MineDepartmentActivity dept = open(MineDepartmentActivity.class, nextStarted(main));
		ListView list = (ListView) dept.findViewById(R.id.list_colleage_fragment);
		// The department screen shows only colleagues of the logged-in user's own store.
		assertEquals(2, rows(list).getCount()); // 李娜 and 刘洋 of 新街口旗舰店; not 张伟 himself
		tapRow(list, positionOfColleague(list, "刘洋"));
		ColleageDetailActivity detail = open(ColleageDetailActivity.class, nextStarted(dept));
		assertEquals("13800000004", text(detail, R.id.tv_phone_coll_detail));
	}

	@Test
	public void organisationDrillsDownFromDepartmentsToStoresToColleagues() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		click(main, R.id.rb_colleage_main);
		click(main, R.id.rl_structure_area_colleage_head);
		OrganizationStructureActivity org = open(OrganizationStructureActivity.class, nextStarted(main));
		ListView list = (ListView) org.findViewById(R.id.list_colleage_fragment);
		// The same ListView is refilled in place at each level (3 departments, then 2 stores, then
		// 2 people). Only tapping a person starts a new screen.
		assertEquals(3, rows(list).getCount()); // 总经办, 南京区域, 市场部
		tapRow(list, positionOfColleague(list, "南京区域"));
		assertEquals(2, rows(list).getCount()); // the two stores
		tapRow(list, positionOfColleague(list, "河西万达店"));
		assertEquals(2, rows(list).getCount()); // 陈静, 赵磊
		tapRow(list, positionOfColleague(list, "赵磊"));
		ColleageDetailActivity detail = open(ColleageDetailActivity.class, nextStarted(org));
		assertEquals("河西万达店", text(detail, R.id.tv_job_coll_detail));
	}

	@Test
	public void tappingThePathAboveTheOrganisationKeepsTheList() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		click(main, R.id.rb_colleage_main);
		click(main, R.id.rl_structure_area_colleage_head);
		OrganizationStructureActivity org = open(OrganizationStructureActivity.class, nextStarted(main));
		ListView list = (ListView) org.findViewById(R.id.list_colleage_fragment);
		// Position 0 is the header row, not data. Tapping it must leave the level unchanged and
		// start nothing, which the next two lines check.
		tapRow(list, 0); // the path row above the list
		assertEquals(3, rows(list).getCount());
		assertNull(shadowOf(org).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- customers

	@Test
	public void storeManagerSeesMineAndTheStoresCustomersAndPicksAGuide() throws Exception {
		MainActivity main = loginAs(MANAGER, MANAGER_PW);
		// workbench returns the intent that the customer-platform grid item with the given key
		// starts.
		Intent manager = workbench(main, R.id.gv_customer_platform, "9");
		// Built with a controller instead of open so the test can pause and resume it later, which
		// makes the screen reload after a guide is picked.
		ActivityController<CustManagerActivity> c = Robolectric.buildActivity(CustManagerActivity.class, manager).setup();
		final CustManagerActivity cm = c.get();
		final ListView mine = (ListView) cm.findViewById(R.id.lv_customer_add);
		// The lists fill asynchronously, so counts are polled rather than read once.
		waitFor("my customers", () -> mine.getAdapter().getCount() == 2);
		cm.findViewById(R.id.rb_second_middle_head).performClick();
		final ListView store = (ListView) cm.findViewById(R.id.lv_cust_store);
		// The expected count is taken from the server's table, so the test stays in step with the
		// fixture data.
		final int inStore = server.state().where("customers", "branchId", "s1").size();
		waitFor("the store's customers", () -> rows(store).getCount() == inStore);
		// Position 1 is the first data row after the header; the assertion below expects
		// newest-first order.
		tapRow(store, 1);
		Intent info = nextStarted(cm);
		assertEquals(ChatUserInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("cu05", ((CustomerBean) info.getSerializableExtra("bean")).userId); // newest first

		cm.findViewById(R.id.tv_first_category).performClick(); // 全部导购
		Intent pick = nextStarted(cm);
		GuideListActivity guides = open(GuideListActivity.class, pick);
		final ListView guideList = (ListView) guides.findViewById(R.id.lv_guide_list);
		waitFor("the guides", () -> guideList.getAdapter().getCount() == 2);
		tapRow(guideList, positionOfColleague(guideList, "刘洋"));
		// The picked guide travels back as the result intent of the guide list. It is handed to
		// the manager screen by hand, and pause/resume then makes the store list show only that
		// guide's single customer.
		shadowOf(cm).receiveResult(pick, Activity.RESULT_OK, shadowOf(guides).getResultIntent());
		c.pause().resume();
		waitFor("刘洋's customers", () -> rows(store).getCount() == 1);
		assertEquals("刘洋", text(cm, R.id.tv_first_category));
	}

	@Test
	public void profileShowsTheCustomerFootprintsProductsAndGuide() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		// The bean comes from the local store filled at login, as the app's own lists supply it.
		final ChatUserInfoActivity info = open(ChatUserInfoActivity.class, withBean(ChatUserInfoActivity.class, dao().queryCustomer("cu01")));
		assertEquals("陈晓明", text(info, R.id.userinfo_tv_username));
		assertEquals("13900000001", text(info, R.id.userinfo_tv_phone));
		assertEquals("江苏省南京市鼓楼区中山北路88号", text(info, R.id.userinfo_tv_address));
		assertEquals("张伟(新街口旗舰店)", text(info, R.id.tv_guide_userinfo));
		final LinearLayout footprints = (LinearLayout) info.findViewById(R.id.userinfo_ll_tracemore);
		// Footprints arrive as child views added after an async load; the first shown is expected
		// to be the newest visit text.
		waitFor("the footprints", () -> footprints.getChildCount() == 3);
		assertTrue(((TextView) footprints.getChildAt(0)).getText().toString().endsWith("浏览了客厅沙发专题"));
		// The product trace is a separate load, so it gets its own wait.
		waitFor("the product trace", () -> "查看了 北欧布艺沙发".equals(text(info, R.id.tv_trace_des)));
		click(info, R.id.userinfo_bt_call);
		assertEquals("tel:13900000001", nextStarted(info).getDataString());
	}

	@Test
	public void footprintHistoryListsTheVisitsAndRepliesInContext() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		ChatUserInfoActivity info = open(ChatUserInfoActivity.class, withBean(ChatUserInfoActivity.class, dao().queryCustomer("cu01")));
		click(info, R.id.rl_trace_userinfo);
		TraceActivity trace = open(TraceActivity.class, nextStarted(info));
		final ListView list = (ListView) trace.findViewById(R.id.trace_lv);
		waitFor("the footprints", () -> list.getAdapter().getCount() == 3);
		// Tapping the second footprint opens the chat for that customer, carrying the tapped
		// footprint as traceBean (id t02).
		tapRow(list, 1);
		Intent chat = nextStarted(trace);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("c13900000001", chat.getStringExtra("userId"));
		assertEquals("t02", ((com.dorlarel.fmjiaju.bean.CustomTraceBean) chat.getSerializableExtra("traceBean")).id);
	}

	/** Profile → 资料详情 → 资料设置, as the guide. */
	private CustomerSettingActivity openSetting(String userId) throws Exception {
		ChatUserInfoActivity info = open(ChatUserInfoActivity.class, withBean(ChatUserInfoActivity.class, dao().queryCustomer(userId)));
		click(info, R.id.tv_head_right);
		return open(CustomerSettingActivity.class, nextStarted(info));
	}

	@Test
	public void editingTheNameSavesItOnTheServerAndLocally() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		CustomerSettingActivity setting = openSetting("cu01");
		click(setting, R.id.rl_name_area_customer_setting);
		Intent edit = nextStarted(setting);
		// The position extra tells the shared edit screen which field it edits; the phone edit
		// below reuses the same input view.
		assertEquals(1, edit.getIntExtra("position", 0));
		final EditCustInfoActivity name = open(EditCustInfoActivity.class, edit);
		assertEquals("陈晓明", text(name, R.id.et_inputname_edit_name));
		type(name, R.id.et_inputname_edit_name, "陈晓明先生");
		click(name, R.id.tv_head_right);
		// Saving is async and the screen finishes only after the server accepts it, so finishing
		// is the signal to check the server row.
		waitFor("the edit to finish", () -> name.isFinishing());
		assertEquals("陈晓明先生", customer("cu01").get("name").getAsString());
		// The edit screen's result is delivered by hand; the setting screen updates its label from
		// it.
		shadowOf(setting).receiveResult(edit, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		assertEquals("陈晓明先生", text(setting, R.id.tv_name_customer_setting));
	}

	@Test
	public void movingACustomerToAnotherGroup() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		CustomerSettingActivity setting = openSetting("cu01");
		assertEquals("我的客户", text(setting, R.id.tv_group_customer_setting));
		click(setting, R.id.ll_group_area_customer_setting);
		Intent move = nextStarted(setting);
		final EditCustGroupActivity groups = open(EditCustGroupActivity.class, move);
		ListView list = (ListView) groups.findViewById(R.id.lv_edit_cust_group);
		// Group rows are plain name strings. If none matches, old stays -1 and tapRow fails.
		int old = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("老客户".equals(list.getAdapter().getItem(i))) {
				old = i;
			}
		}
		tapRow(list, old);
		waitFor("the move to finish", () -> groups.isFinishing());
		// The server now holds the moved customer under g2, the id of that group in the fixture.
		assertEquals("g2", customer("cu01").get("groupid").getAsString());
		shadowOf(setting).receiveResult(move, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		assertEquals("老客户", text(setting, R.id.tv_group_customer_setting));
	}

	@Test
	public void groupsShowMyCustomersAndANewGroupCanBeAdded() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		CustManagerActivity cm = open(CustManagerActivity.class, workbench(main, R.id.gv_customer_platform, "9"));
		click(cm, R.id.bt_custgroup_add);
		Intent groupsIntent = nextStarted(cm);
		waitForCustomers(); // 客户管理 downloads the customers again
		CustGroupActivity groups = open(CustGroupActivity.class, groupsIntent);
		final ExpandableListView elv = (ExpandableListView) groups.findViewById(R.id.elv_cust_group);
		// Three groups are shown; the first one holds two customers before any filter.
		assertEquals(3, elv.getExpandableListAdapter().getGroupCount());
		assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0)); // 我的客户: 陈晓明, 郑浩
		// Typing in the search box filters the children by name in place; only the second group's
		// count is checked after it.
		type(groups, R.id.head_search_et, "林");
		assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(1)); // 意向客户: only 林芳 matches
		// The long-click listener is called directly with flat position 1 and no view. The popup
		// it shows offers the manage item used next.
		elv.getOnItemLongClickListener().onItemLongClick(elv, null, 1, elv.getItemIdAtPosition(1));
		latestPopup().getContentView().findViewById(R.id.tv_manager_cust_group).performClick();
		CustGroupManagerActivity manager = open(CustGroupManagerActivity.class, nextStarted(groups));
		final ListView list = (ListView) manager.findViewById(R.id.lv_customer_group_manager);
		assertEquals(3, list.getAdapter().getCount());
		// Adding opens a dialog whose text field and confirm button are reached through the latest
		// dialog.
		click(manager, R.id.tv_add_customer_group_manager);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name_add_cust_group)).setText("装修中");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_add_cust_group).performClick();
		// The list grows only after the server call returns. The new group's owner must be the
		// logged-in guide, and its id must also name it in the local group store.
		waitFor("the new group", () -> list.getAdapter().getCount() == 4);
		JsonObject added = server.state().find("groups", "groupname", "装修中");
		assertEquals("u3", added.get("userId").getAsString());
		assertEquals("装修中", LockCustomerGroupDao.getInstance(manager).queryCustomerGroupName(added.get("groupid").getAsString()));
	}

	@Test
	public void extraInformationIsCollectedIntoTheCustomer() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		CustomerSettingActivity setting = openSetting("cu01");
		click(setting, R.id.rl_infoCollection_area_customer_setting);
		final CustInfoCollectionActivity collect = open(CustInfoCollectionActivity.class, nextStarted(setting));
		final LinearLayout form = (LinearLayout) collect.findViewById(R.id.ll_content_cust_info_collection);
		// Children are one view per enabled form field; the field's existing value is shown in its
		// description view.
		waitFor("the form", () -> form.getChildCount() == 5); // 学历 is switched off
		assertEquals("男", ((TextView) form.getChildAt(0).findViewById(R.id.tv_des_custinfocoll)).getText().toString());
		((TextView) form.getChildAt(4).findViewById(R.id.et_feedback_custinfocoll)).setText("想要北欧风格");
		click(collect, R.id.tv_head_right);
		waitFor("the save to finish", () -> collect.isFinishing());
		JsonObject c = customer("cu01");
		assertEquals("想要北欧风格", c.get("feedback").getAsString());
		// The save sends the untouched fields too, so the existing value is still 1 on the server.
		assertEquals(1, c.get("sex").getAsInt());
	}

	/** Draws a stroke on the signature pad of the signature popup and completes it. */
	private static void sign() {
		// MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): one down, two moves 10
		// ms apart and an up, all sharing downTime t, make a single stroke from (40,40) to
		// (200,60). This is enough for the pad to hold a signature.
		View pad = latestPopup().getContentView().findViewById(R.id.hand_touch_signature_draw);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 60, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 60, 0));
		latestPopup().getContentView().findViewById(R.id.tv_complete_signature_draw).performClick();
	}

	@Test
	public void satisfactionSurveyIsAnsweredSignedAndThenReadOnly() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		CustomerSettingActivity setting = openSetting("cu01");
		click(setting, R.id.ll_satisResearch_area_customer_setting);
		Intent surveyIntent = nextStarted(setting);
		final SatisfactionResearchActivity survey = open(SatisfactionResearchActivity.class, surveyIntent);
		final ListView list = (ListView) survey.findViewById(R.id.lv_satisfaction_research);
		// The adapter is set only once the questions load, so null is checked before the count.
		waitFor("the questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Each row's view is built once, as the list would when it shows them, before a row is
		// tapped.
		for (int i = 0; i < 3; i++) {
			list.getAdapter().getView(i, null, list);
		}
		// Only the first question's area is tapped; the other two stay unanswered.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_area_item_satisfaction).performClick();
		click(survey, R.id.tv_head_right);
		// Submitting without a signature is refused with a toast and the screen stays open;
		// signing then lets the same submit go through.
		assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
		click(survey, R.id.ll_signature_satisfaction_research);
		sign();
		click(survey, R.id.tv_head_right);
		waitFor("the submit to finish", () -> survey.isFinishing());
		JsonObject done = server.state().find("surveyResults", "userId", "cu01");
		assertEquals("u3", done.get("guideId").getAsString());
		assertTrue(done.get("signature").getAsString().length() > 0);
		// The first answer is expected to be 1 and the other two 0 (see answers).
		assertEquals("[1, 0, 0]", answers(done).toString());

		// Reopening with the same intent, after the server stored the result, shows the finished
		// title and still lists all three questions.
		final SatisfactionResearchActivity again = open(SatisfactionResearchActivity.class, surveyIntent);
		waitFor("the finished survey", () -> "满意度调查(已完成)".equals(text(again, R.id.head_title)));
		assertEquals(3, ((ListView) again.findViewById(R.id.lv_satisfaction_research)).getAdapter().getCount());
	}

	/**
	 * Builds a fixed list of three zeros and sets each result at the index given by its
	 * questionId. The part after the first character, minus one, is the index: an id ending in 2
	 * fills index 1. Questions without a result stay 0, and an index of 3 or more would throw.
	 */
	private static java.util.List<Integer> answers(JsonObject done) {
		java.util.List<Integer> out = new java.util.ArrayList<Integer>(java.util.Arrays.asList(0, 0, 0));
		for (com.google.gson.JsonElement e : done.getAsJsonArray("questionResults")) {
			JsonObject a = e.getAsJsonObject();
			out.set(Integer.parseInt(a.get("questionId").getAsString().substring(1)) - 1, a.get("result").getAsInt());
		}
		return out;
	}

	/** 工作台 → 邀客 → 新增 → 新建客户, filled in as the user does (address wheel on 江苏省). */
	private CustomerFileActivity openNewCustomer(MainActivity main, String name, String phone) throws Exception {
		// The invite screen is reached through the customer-platform grid item with key "6".
		InviteCustActivity invite = open(InviteCustActivity.class, workbench(main, R.id.gv_customer_platform, "6"));
		click(invite, R.id.add_new_invite_cust);
		final CustomerFileActivity file = open(CustomerFileActivity.class, nextStarted(invite));
		type(file, R.id.et_name_customer_file, name);
		type(file, R.id.et_phone_customer_file, phone);
		type(file, R.id.et_address_customer_file, "河西大街8号");
		click(file, R.id.ll_province_customer_file);
		CityWheelSelectPopupWindow city = (CityWheelSelectPopupWindow) latestPopup();
		// Moves the province wheel to item 1; the city and district texts shown afterwards follow
		// from that choice.
		city.wheelHelper.mViewProvince.setCurrentItem(1);
		city.dismiss();
		// A one-element array lets the lambda store the popup it found, since locals used in
		// lambdas must be effectively final.
		final PopupWindow[] source = new PopupWindow[1];
		// Sources load asynchronously, so each round clicks the source area again until a popup
		// other than the city wheel appears.
		waitFor("the sources", () -> {
			click(file, R.id.ll_sourcearea_customer_file);
			source[0] = latestPopup();
			return source[0] != city;
		});
		// Dismissing without picking leaves the source that is already selected, which the add
		// test then checks as text.
		source[0].dismiss();
		return file;
	}

	@Test
	public void addingACustomerByHandOpensTheNewProfile() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		CustomerFileActivity file = openNewCustomer(main, "周杰", "13900000099");
		assertEquals("江苏省,南京市,玄武区", text(file, R.id.tv_province_customer_file));
		assertEquals("自然到店", text(file, R.id.tv_source_customer_file));
		click(file, R.id.tv_head_right);
		// Saving starts the new customer's profile; the bean it carries gives the userId used to
		// find the server row.
		Intent info = nextStarted(file);
		assertEquals(ChatUserInfoActivity.class.getName(), info.getComponent().getClassName());
		CustomerBean bean = (CustomerBean) info.getSerializableExtra("bean");
		JsonObject c = customer(bean.userId);
		assertEquals("周杰", c.get("name").getAsString());
		// The server records the logged-in guide as owner, plus the division code and source id
		// from the wheel and source choices; the new row is also written to the local store.
		assertEquals("u3", c.get("belongId").getAsString());
		assertEquals("320102", c.get("divisionT").getAsString());
		assertEquals("src1", c.get("guideSourceId").getAsString());
		assertEquals("周杰", dao().queryCustomer(bean.userId).name);
	}

	@Test
	public void inviteScreenSharesMyQrCodeWithMyCustomers() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		InviteCustActivity invite = open(InviteCustActivity.class, workbench(main, R.id.gv_customer_platform, "6"));
		assertEquals("张伟(导购)", text(invite, R.id.tv_name_invite_cust));
		assertEquals("新街口旗舰店", text(invite, R.id.tv_shop_invite_cust));
		click(invite, R.id.iv_head_right);
		GridView targets = (GridView) latestPopup().getContentView().findViewById(R.id.gv_view);
		// Every share target in the popup grid must have an icon drawable.
		for (int i = 0; i < targets.getAdapter().getCount(); i++) {
			View target = targets.getAdapter().getView(i, null, targets);
			assertTrue(((android.widget.ImageView) target.findViewById(R.id.itemImage)).getDrawable() != null);
		}
		// The first target starts the single-customer picker with a JSON content extra holding the
		// user's QR URL and a share type.
		tapRow(targets, 0); // 我的客户
		Intent pick = nextStarted(invite);
		assertEquals(CustSinglePickActivity.class.getName(), pick.getComponent().getClassName());
		org.json.JSONObject content = new org.json.JSONObject(pick.getStringExtra("content"));
		assertEquals(MyApp.getLockUserQrcode(), content.getString("url"));
		assertEquals("sh_customer", content.getString("type"));
	}

	@Test
	public void storeQrCodeShowsMyStore() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		MyStoreErCodeActivity store = open(MyStoreErCodeActivity.class, workbench(main, R.id.gv_customer_platform, "13"));
		assertEquals("新街口旗舰店", text(store, R.id.tv_shop_mine_store));
		assertEquals("店铺二维码", text(store, R.id.head_title));
		// The branch QR code kept after login must equal the QR code in store s1's server row.
		assertEquals(server.state().find("stores", "id", "s1").get("qrcode").getAsString(), MyApp.getLockBranchQrcode());
	}

	@Test
	public void storeManagerReassignsACustomerToAnotherGuide() throws Exception {
		loginAs(MANAGER, MANAGER_PW);
		// The bean is built from the server row with the app's Gson, not read from the local
		// store.
		CustomerBean cu01 = MyApp.getGson().fromJson(customer("cu01"), CustomerBean.class);
		final ChatUserInfoActivity info = open(ChatUserInfoActivity.class, withBean(ChatUserInfoActivity.class, cu01));
		waitFor("the guide", () -> "张伟(新街口旗舰店)".equals(text(info, R.id.tv_guide_userinfo)));
		click(info, R.id.tv_distribute_userinfo);
		Intent select = nextStarted(info);
		// The selection intent carries the customer's current guide id, and the guide list leaves
		// that guide out, so only one other guide remains.
		assertEquals("u3", select.getStringExtra("id"));
		final SelectGuideTransActivity guides = open(SelectGuideTransActivity.class, select);
		final ListView list = (ListView) guides.findViewById(R.id.lv_listview_activity);
		waitFor("the other guides", () -> list.getAdapter().getCount() == 1); // 刘洋; not 张伟 himself
		tapRow(list, 0);
		// Confirming goes through a dialog; the screen finishes once the server has changed
		// belongId.
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		waitFor("the reassignment", () -> guides.isFinishing());
		assertEquals("u4", customer("cu01").get("belongId").getAsString());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent tells other screens that a customer changed.
		assertEquals("com.dorlarel.fmjiaju.custchangebroadcast", sent.get(sent.size() - 1).getAction());
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void bossSeesTheFirstStoreOfTheAreaAndEachCustomersGuides() throws Exception {
		MainActivity main = loginAs("13800000001", "boss888");
		CustManagerActivity cm = open(CustManagerActivity.class, workbench(main, R.id.gv_customer_platform, "9"));
		final ListView store = (ListView) cm.findViewById(R.id.lv_cust_store);
		final int inStore = server.state().where("customers", "branchId", "s1").size();
		// With no store chosen, the boss sees the first store of the area, named in the category
		// view.
		waitFor("the first store's customers", () -> rows(store).getCount() == inStore);
		assertEquals("新街口旗舰店", text(cm, R.id.tv_first_category));
		tapRow(store, 1);
		final ChatUserInfoActivity info = open(ChatUserInfoActivity.class, nextStarted(cm));
		final LinearLayout guides = (LinearLayout) info.findViewById(R.id.ll_bossguide_userinfo);
		// For the boss, the profile lists the customer's guides as child views and hides the
		// button to the detail screen.
		waitFor("the customer's guides", () -> guides.getChildCount() == 1);
		assertEquals("张伟(新街口旗舰店)", ((TextView) guides.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.tv_head_right).getVisibility()); // no 资料详情 for the boss
	}

	@Test
	public void renamingAndDeletingGroupsReturnsTheirCustomersToMyCustomers() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		// Opened without an intent; the screen gets its groups from the store filled at login.
		CustGroupManagerActivity manager = open(CustGroupManagerActivity.class, null);
		final ListView list = (ListView) manager.findViewById(R.id.lv_customer_group_manager);
		// Finds the rows for g1 and g2; a missing id leaves its index at 0.
		int g1 = 0, g2 = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String id = ((com.dorlarel.fmjiaju.bean.CustomerGroupBean) list.getAdapter().getItem(i)).groupid;
			g1 = "g1".equals(id) ? i : g1;
			g2 = "g2".equals(id) ? i : g2;
		}
		// Tapping a row opens a rename popup; the rename reaches the server first and the local
		// store later, so both are waited for.
		tapRow(list, g1);
		((TextView) latestPopup().getContentView().findViewById(R.id.et_name_edit_cust_group)).setText("高意向");
		latestPopup().getContentView().findViewById(R.id.tv_confirm_edit_cust_group).performClick();
		waitFor("the rename", () -> "高意向".equals(server.state().find("groups", "groupid", "g1").get("groupname").getAsString()));

		// The delete button lives in the row view, built fresh from the adapter, and needs the
		// alert's positive button to confirm.
		list.getAdapter().getView(g2, null, list).findViewById(R.id.tv_delete_cust_group_mana_list).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the delete", () -> list.getAdapter().getCount() == 2);
		assertNull(server.state().find("groups", "groupid", "g2"));
		// Customers of the deleted group are moved back to group "0", both on the server and in
		// the local store.
		assertEquals("0", customer("cu03").get("groupid").getAsString());
		assertEquals("0", dao().queryCustomerGroupID("cu04"));
		waitFor("the rename stored on the phone",
				() -> "高意向".equals(LockCustomerGroupDao.getInstance(manager).queryCustomerGroupName("g1")));
	}

	@Test
	public void invalidEditsAndMovesAreTurnedDown() throws Exception {
		loginAs(GUIDE, GUIDE_PW);
		CustomerSettingActivity setting = openSetting("cu02");
		click(setting, R.id.rl_phone_area_customer_setting);
		EditCustInfoActivity phone = open(EditCustInfoActivity.class, nextStarted(setting));
		// Too short a phone number is refused with a toast before any request, so the server keeps
		// the old number.
		type(phone, R.id.et_inputname_edit_name, "1390000");
		click(phone, R.id.tv_head_right);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000002", customer("cu02").get("mobile").getAsString());

		// Deleting g2 on the server after the screens were opened makes the move below fail on the
		// server.
		server.state().table("groups").remove(server.state().find("groups", "groupid", "g2")); // deleted elsewhere meanwhile
		click(setting, R.id.ll_group_area_customer_setting);
		EditCustGroupActivity groups = open(EditCustGroupActivity.class, nextStarted(setting));
		ListView list = (ListView) groups.findViewById(R.id.lv_edit_cust_group);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("老客户".equals(list.getAdapter().getItem(i))) {
				tapRow(list, i);
			}
		}
		// After the refusal, both the server and the local store keep the customer in g1.
		waitFor("the refusal", () -> "客户更改分组失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("g1", customer("cu02").get("groupid").getAsString());
		assertEquals("g1", dao().queryCustomerGroupID("cu02"));
	}

	@Test
	public void aPhoneThatIsAlreadyACustomerIsRefusedAndTheFormStays() throws Exception {
		MainActivity main = loginAs(GUIDE, GUIDE_PW);
		int before = server.state().table("customers").size();
		// The phone given is already the mobile of another customer, so the server must refuse it.
		CustomerFileActivity file = openNewCustomer(main, "重复", "13900000002");
		click(file, R.id.tv_head_right);
		waitFor("the refusal", () -> "该手机号已是客户".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is added on the server, and the form starts no screen.
		assertEquals(before, server.state().table("customers").size());
		assertNull(shadowOf(file).getNextStartedActivity());
	}

	@Test
	public void managerCannotGroupOrSurveyAnotherGuidesCustomerAndReassignNeedsTheCurrentGuide() throws Exception {
		loginAs(MANAGER, MANAGER_PW);
		// cu09 belongs to another guide, so the manager's setting screen hides the group and
		// survey rows.
		CustomerBean cu09 = MyApp.getGson().fromJson(customer("cu09"), CustomerBean.class);
		ChatUserInfoActivity info = open(ChatUserInfoActivity.class, withBean(ChatUserInfoActivity.class, cu09));
		click(info, R.id.tv_head_right);
		CustomerSettingActivity setting = open(CustomerSettingActivity.class, nextStarted(info));
		assertEquals(View.GONE, setting.findViewById(R.id.ll_group_area_customer_setting).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.ll_satisResearch_area_customer_setting).getVisibility());

		// The server now shows u3 as the guide, while the intent still claims u4. The reassignment
		// must fail with a toast and leave belongId at u3.
		customer("cu09").addProperty("belongId", "u3"); // passed on elsewhere after the screen was opened
		Intent select = withBean(SelectGuideTransActivity.class, cu09).putExtra("id", "u4");
		final SelectGuideTransActivity guides = open(SelectGuideTransActivity.class, select);
		final ListView list = (ListView) guides.findViewById(R.id.lv_listview_activity);
		waitFor("the other guides", () -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		waitFor("the refusal", () -> "客户迁移失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("u3", customer("cu09").get("belongId").getAsString());
	}
}
