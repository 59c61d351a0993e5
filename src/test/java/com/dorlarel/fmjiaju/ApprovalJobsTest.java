/*
 * Robolectric tests that drive the app's attendance, leave and approval screens against a stub
 * server, and check the rows that server stores. The tests read and change server rows directly
 * through server.state(). The static helpers log in, wait on texts and list sizes, tap list rows,
 * and answer the most recent popup window. Most tests follow the same order: adjust seed rows,
 * open a screen, click, answer the popup, wait for the screen to finish, then assert the server
 * rows. Store coordinates are set as system properties, and clearLocation removes them after each
 * test.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.service.TimeTickService;
import com.dorlarel.fmjiaju.ui.ApprovalDetailActivity;
import com.dorlarel.fmjiaju.ui.ApprovalListActivity;
import com.dorlarel.fmjiaju.ui.ApprovalSelectActivity;
import com.dorlarel.fmjiaju.ui.AuditRecordActivity;
import com.dorlarel.fmjiaju.ui.ChargeApprovalDetailActivity;
import com.dorlarel.fmjiaju.ui.ChargeApproveActivity;
import com.dorlarel.fmjiaju.ui.ChargeFinaceApproveActivity;
import com.dorlarel.fmjiaju.ui.ContractApprDetailActivity;
import com.dorlarel.fmjiaju.ui.ContractApproveActivity;
import com.dorlarel.fmjiaju.ui.CreateApplyActivity;
import com.dorlarel.fmjiaju.ui.FundWithDrawApprovalActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.ModifyOrderApproveActivity;
import com.dorlarel.fmjiaju.ui.ModifyOrderDetailActivity;
import com.dorlarel.fmjiaju.ui.OfflineFundwdDetailActivity;
import com.dorlarel.fmjiaju.ui.ReplenishApprDetailActivity;
import com.dorlarel.fmjiaju.ui.ReplenishApprovalActivity;
import com.dorlarel.fmjiaju.ui.SelfBuildApproveActivity;
import com.dorlarel.fmjiaju.ui.SfbGoodsDetailActivity;
import com.dorlarel.fmjiaju.ui.SignExplainActivity;
import com.dorlarel.fmjiaju.ui.SignExplainListActivity;
import com.dorlarel.fmjiaju.ui.SignMobileActivity;
import com.dorlarel.fmjiaju.ui.SignRecordActivity;
import com.dorlarel.fmjiaju.ui.SignRemindActivity;
import com.dorlarel.fmjiaju.ui.SpecialApprovalActivity;
import com.dorlarel.fmjiaju.ui.SpecialApprovalDetailActivity;
import com.dorlarel.fmjiaju.ui.SpecialApprovalRecordActivity;
import com.dorlarel.fmjiaju.ui.SupplyApprDetailActivity;
import com.dorlarel.fmjiaju.ui.SupplyApprovalActivity;
import com.dorlarel.fmjiaju.ui.WDApprovalDetailActivity;
import com.dorlarel.fmjiaju.ui.WithDrawApprovalActivity;
import com.dorlarel.fmjiaju.wheel.view.WheelView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hirondelle.date4j.DateTime;
import stubserver.State;

/** Attendance (clock in/out, record, appeals, reminders), leave/resignation and the business approvals. */
public class ApprovalJobsTest extends ScreenTest {

	/**
	 * Runs after every test, so coordinates set by atTheStore do not reach a later test. The
	 * away-from-store test depends on their absence.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("fmjiaju.lat");
		System.clearProperty("fmjiaju.lng");
	}

	/** Logs in through the login screen and waits until the main screen is started (identity stored). */
	static void login(String phone, String password) throws Exception {
		LoginActivity login = typeLogin(phone, password);
		nextStarted(login);
	}

	/**
	 * The guide's attendance rows and leave applications are stored under userid u3. The workbench
	 * tests pass these same credentials to fromWorkbench.
	 */
	static void loginGuide() throws Exception {
		login("13800000003", "guide888");
	}

	/**
	 * The manager is the next approver of a guide's leave; the leave test expects a workitem for
	 * dealuser u2.
	 */
	static void loginManager() throws Exception {
		login("13800000002", "store888");
	}

	static void loginBoss() throws Exception {
		login("13800000001", "boss888");
	}

	/**
	 * Casts without checking, so an id that is not a TextView fails with ClassCastException rather
	 * than returning text.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String want) throws Exception {
		// The description passed to waitFor quotes the wanted text. The condition compares the
		// whole text exactly, so a partial match never ends the wait.
		waitFor("\"" + want + "\" on screen", () -> want.equals(text(a, id)));
	}

	/**
	 * A list with header or footer views reports those rows through its adapter. Unwrapping counts
	 * only the data rows: with one header and two data rows, getAdapter() reports 3 but this
	 * returns 2.
	 */
	static ListAdapter rowsOf(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static void waitRows(final ListView lv, final int n) throws Exception {
		// Waits for the exact count. A list that grows past n in one step never satisfies it.
		waitFor(n + " rows", () -> rowsOf(lv).getCount() == n);
	}

	/** Taps the row (the list's header rows come first, as the screens expect). */
	static void tapRow(ListView lv, int index) {
		lv.performItemClick(null, index + lv.getHeaderViewsCount(), 0);
		// Idling the main looper runs whatever the click posted, such as a startActivity, before
		// the caller looks for the next started intent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PopupWindow popup() {
		// The helpers that use this assume the popup they want is the latest one shown. An older
		// popup still on screen is never returned.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types the remark into the shown input popup and confirms it. */
	static void confirmInput(String remark) {
		View v = popup().getContentView();
		((TextView) v.findViewById(R.id.et_remark_custinput_pop)).setText(remark);
		v.findViewById(R.id.bt_ok_custinput_pop).performClick();
		// The OK handler may post work to the main looper. Idling lets that work run, so a
		// following wait sees the request already sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFinished(final Activity a) throws Exception {
		// isFinishing turns true as soon as finish() is called, so this passes before the activity
		// is destroyed.
		waitFor(a.getClass().getSimpleName() + " closed", () -> a.isFinishing());
	}

	/**
	 * getDeclaredField searches only the runtime class itself. A field inherited from a superclass
	 * throws NoSuchFieldException. The tests use this to read the private dealBean and list_reason
	 * of CreateApplyActivity.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Tests call addProperty on the returned object to change what the stub serves, for example a
	 * rule's sign-in time, before the screen asks for it.
	 */
	JsonObject row(String table, String field, String value) {
		return server.state().find(table, field, value);
	}

	static String today() {
		// Uses the local date in yyyy-MM-dd form. The clock-in test matches it as a prefix of
		// signDay, so records from other days are not counted.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The clock-in screen as the guide opens it from the workbench's 签到, once location, rule and today's state are in.
	 * The screen shows today's state only when the rule answers first (the app's own race), so, as a user
	 * would, it is opened again when today's state stays blank.
	 */
	SignMobileActivity openSignScreen() throws Exception {
		// This is the intent the workbench grid produces for the guide's clock-in entry. It is
		// reused for every reopening below.
		Intent tap = fromWorkbench("13800000003", "guide888", R.id.gv_work_platform, "4");
		// The attempt counter caps the reopening: attempts 0 to 5 give at most six screens, and
		// the sixth is returned whatever its state.
		for (int attempt = 0; ; attempt++) {
			final SignMobileActivity sign = open(SignMobileActivity.class, tap);
			// Position and rule start time must both be non-empty before today's state is worth
			// waiting for.
			waitFor("location and rule", () -> text(sign, R.id.tv_position_mobile_sign).length() > 0
					&& text(sign, R.id.tv_start_time_mobile_sign).length() > 0);
			// The deadline is half a second from now. The next wait ends either when 签到 appears or
			// when the deadline passes, so a blank state costs about 500 ms.
			long settle = System.currentTimeMillis() + 500;
			waitFor("today's state", () -> "签到".equals(text(sign, R.id.tv_status_signin_mobile_sign))
					|| System.currentTimeMillis() > settle);
			// 签到 means today's state arrived. On attempt 5 the screen is returned even without it,
			// and the test's own assertions then decide.
			if ("签到".equals(text(sign, R.id.tv_status_signin_mobile_sign)) || attempt == 5) {
				return sign;
			}
			// The stale screen is finished before the same intent opens a fresh one.
			sign.finish();
		}
	}

	static void atTheStore() {
		// The clock-in tests treat this latitude and longitude as being at the store. Without
		// them, clocking in is refused as out of range.
		System.setProperty("fmjiaju.lat", "32.0420");
		System.setProperty("fmjiaju.lng", "118.7845");
	}

	// ---- attendance

	@Test
	public void clocksInAndOutAtTheStore() throws Exception {
		// With sign-in at 23:59 and sign-out at 00:00, a clock-in made earlier in the day is
		// before the start and a clock-out is after the end. Both records are expected with
		// errortype 0.
		JsonObject rule = row("signRules", "orgid", "s1");
		rule.addProperty("signintime", "23:59");
		rule.addProperty("signouttime", "00:00");
		atTheStore();
		SignMobileActivity sign = openSignScreen();
		// Confirms the screen shows the edited rule, not the seeded one.
		assertEquals("23:59", text(sign, R.id.tv_start_time_mobile_sign));
		click(sign, R.id.tv_status_signin_mobile_sign);
		waitText(sign, R.id.tv_status_signin_mobile_sign, "已签到");
		click(sign, R.id.tv_status_signout_mobile_sign);
		waitText(sign, R.id.tv_status_signout_mobile_sign, "已签退");
		// Counts only u3's records dated today. Seeded records from earlier days share the table
		// but fail the prefix test, so exactly the clock-in and clock-out make 2.
		int today = 0;
		for (JsonObject rec : server.state().where("signRecords", "userid", "u3")) {
			if (State.str(rec, "signDay").startsWith(today())) {
				assertEquals("0", State.str(rec, "errortype"));
				today++;
			}
		}
		assertEquals(2, today);
	}

	@Test
	public void recordCalendarShowsTheChosenDay() throws Exception {
		// The record screen is opened directly with a null intent after logging in, not from the
		// workbench.
		loginGuide();
		final SignRecordActivity record = open(SignRecordActivity.class, null);
		// the screen shows today's state only when the rule answers first (the app's own race): wait for the
		// rule, then let today's answer land before choosing another day
		waitFor("the rule", () -> "09:00".equals(text(record, R.id.tv_start_time_mobile_sign)));
		long settle = System.currentTimeMillis() + 500;
		waitFor("today's answer", () -> System.currentTimeMillis() > settle);
		// Yesterday is computed with Calendar, so month and year boundaries roll over correctly.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		GridView grid = find(record.findViewById(R.id.calendar1), GridView.class);
		int cell = cellOf(grid, yesterday);
		// On the first day of a month, yesterday is not among the shown cells. The first TextView
		// found depth-first in the calendar is clicked, which is expected to move the calendar
		// back a month, and the search runs again.
		if (cell < 0) {
			find(record.findViewById(R.id.calendar1), TextView.class).performClick();
			cell = cellOf(grid, yesterday);
		}
		grid.performItemClick(null, cell, 0);
		// Yesterday's seeded record clocked in at 09:12 against the 09:00 rule. It is therefore
		// shown as late (迟到), with the appeal action 申述 offered.
		waitText(record, R.id.tv_time_signin_mobile_sign, "09:12");
		assertEquals("迟到", text(record, R.id.tv_des_signin_mobile_sign));
		assertEquals("申述", text(record, R.id.tv_status_signin_mobile_sign));
		assertEquals("已签退", text(record, R.id.tv_status_signout_mobile_sign));
	}

	/**
	 * Depth-first, pre-order search: the view itself is checked first, then each child subtree in
	 * index order. Returns null when nothing matches.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static int cellOf(GridView grid, String day) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Adapter items are date4j DateTime values. Their "YYYY-MM-DD" pattern yields the same
			// text as SimpleDateFormat's "yyyy-MM-dd", so the strings compare directly. The first
			// matching cell wins, and -1 means the day is not shown.
			if (((DateTime) grid.getAdapter().getItem(i)).format("YYYY-MM-DD").equals(day)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void lateClockInIsAppealedAndListed() throws Exception {
		// A sign-in time of 00:00 makes any clock-in today late, so the button turns into 申述
		// instead of 已签到.
		row("signRules", "orgid", "s1").addProperty("signintime", "00:00");
		atTheStore();
		SignMobileActivity sign = openSignScreen();
		click(sign, R.id.tv_status_signin_mobile_sign);
		waitText(sign, R.id.tv_status_signin_mobile_sign, "申述");
		// The second click on the same button now opens the appeal form, not a new clock-in.
		click(sign, R.id.tv_status_signin_mobile_sign);
		SignExplainActivity explain = open(SignExplainActivity.class, nextStarted(sign));
		assertEquals("迟到", text(explain, R.id.tv_des_sign_explain));
		type(explain, R.id.et_des_sign_explain, "地铁故障晚到");
		click(explain, R.id.bt_submit_sign_explain);
		waitFinished(explain);
		// The loop keeps the last record whose content equals the typed reason. It stays null if
		// none was stored, and the assertion below then fails.
		JsonObject appealed = null;
		for (JsonObject rec : server.state().where("signRecords", "content", "地铁故障晚到")) {
			appealed = rec;
		}
		// isappeal 1 marks the record as appealed. appeal -1 is its still undecided outcome.
		assertEquals("1", State.str(appealed, "isappeal"));
		assertEquals("-1", State.str(appealed, "appeal"));
		SignExplainListActivity list = open(SignExplainListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		// Two rows are expected, with the new appeal as item 0.
		waitRows(lv, 2);
		assertEquals("地铁故障晚到", ((com.dorlarel.fmjiaju.bean.SignExplainBean) rowsOf(lv).getItem(0)).content);
	}

	@Test
	public void remindersAreStoredAndTheMinuteTickNotifies() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Opened without login; the reminder settings are stored through MyApp.setSP/getSP on the
		// device.
		SignRemindActivity remind = open(SignRemindActivity.class, null);
		((CheckBox) remind.findViewById(R.id.cb_signin_remind)).setChecked(true);
		assertEquals(View.VISIBLE, remind.findViewById(R.id.ll_signin_area_remind).getVisibility());
		click(remind, R.id.ll_signin_area_remind);
		((WheelView) popup().getContentView().findViewById(R.id.id_province_wheel)).setCurrentItem(4);
		assertEquals("上班前5分钟", text(remind, R.id.tv_time_signin_remind));
		popup().getContentView().findViewById(R.id.tv_confirm_city_wheel).performClick();
		// Confirming stores the offset as 00:05 and starts TimeTickService.
		assertEquals("00:05", MyApp.getSP(app, "sign_in_remind_time", ""));
		assertEquals(TimeTickService.class.getName(), shadowOf(remind).getNextStartedService().getComponent().getClassName());

		// Creating the service by hand runs its onCreate. Robolectric only records the start
		// request shown by getNextStartedService.
		Robolectric.buildService(TimeTickService.class).create();
		Calendar in5 = Calendar.getInstance();
		in5.add(Calendar.MINUTE, 5);
		// Sets the rule time five minutes ahead. With the five-minute reminder, the current minute
		// is the reminder minute: at 08:55 the rule is 09:00.
		MyApp.setSP(app, "sign_in_rule_time", new SimpleDateFormat("HH:mm").format(in5.getTime()));
		// A time-tick broadcast stands for the minute passing. Idling delivers it before the
		// notifications are read.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one notification is expected, so a repeated or missing reminder both fail.
		assertEquals(1, shown.size());
		assertEquals("上班记得打卡哦", shadowOf(shown.get(0)).getContentText().toString());
	}

	@Test
	public void clockingInAwayFromTheStoreIsRefused() throws Exception {
		// No coordinates are set here, so the clock-in must be refused with an out-of-range toast.
		SignMobileActivity sign = openSignScreen();
		click(sign, R.id.tv_status_signin_mobile_sign);
		assertEquals("超出签到范围！", ShadowToast.getTextOfLatestToast());
		assertEquals("签到", text(sign, R.id.tv_status_signin_mobile_sign));
		// u3 has three seeded records; the count staying 3 shows nothing was stored.
		assertEquals(3, server.state().where("signRecords", "userid", "u3").size());
	}

	// ---- leave and resignation

	@Test
	public void appliesForLeaveToTheStoreManager() throws Exception {
		// The workbench item "2" opens the approval list. The header's right icon starts choosing
		// the kind of application.
		ApprovalListActivity approvals = open(ApprovalListActivity.class, fromWorkbench("13800000003", "guide888", R.id.gv_work_platform, "2"));
		click(approvals, R.id.iv_head_right);
		ApprovalSelectActivity select = open(ApprovalSelectActivity.class, nextStarted(approvals));
		click(select, R.id.ll_leave_area_apselect);
		final CreateApplyActivity apply = open(CreateApplyActivity.class, nextStarted(select));
		// Both loads are asynchronous: the next approver (dealBean) and the four leave reasons.
		// Submitting before both arrive would test an incomplete form.
		waitFor("reasons and next approver", () -> field(apply, "dealBean") != null && ((List<?>) field(apply, "list_reason")).size() == 4);
		click(apply, R.id.ll_vacation_reason_area_apply);
		((WheelView) popup().getContentView().findViewById(R.id.id_province_wheel)).setCurrentItem(1);
		popup().getContentView().findViewById(R.id.tv_confirm_city_wheel).performClick();
		assertEquals("病假", text(apply, R.id.tv_vacation_reason_apply));
		// Start at 9 and end at 18 on the same day make a nine-hour leave, which matches the
		// duration typed next.
		pickHour(apply, R.id.tv_vacation_start_date_apply, 9);
		pickHour(apply, R.id.tv_vacation_end_date_apply, 18);
		type(apply, R.id.et_vacation_duration_apply, "9");
		type(apply, R.id.et_remark_apply, "陪家人看病");
		click(apply, R.id.tv_head_right);
		waitFinished(apply);
		JsonObject leave = row("oaApplies", "description", "陪家人看病");
		assertEquals("u3", State.str(leave, "userid"));
		assertEquals("病假", State.str(leave, "reason"));
		// result -1 is the undecided state of an application.
		assertEquals("-1", State.str(leave, "result"));
		boolean toManager = false;
		// The leave's id is the processid of its workitems. The |= keeps toManager true once any
		// workitem is a pending one (status -1) for u2.
		for (JsonObject wi : server.state().where("workitems", "processid", State.str(leave, "id"))) {
			toManager |= "u2".equals(State.str(wi, "dealuser")) && "-1".equals(State.str(wi, "status"));
		}
		assertTrue(toManager);
	}

	/**
	 * The hour wheel's index is taken to be the hour itself, so index 9 means 09.
	 */
	static void pickHour(Activity a, int field, int hour) {
		click(a, field);
		((WheelView) popup().getContentView().findViewById(R.id.id_hour_wheel)).setCurrentItem(hour);
		popup().getContentView().findViewById(R.id.tv_confirm_time_wheel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leaveFormChecksItsFieldsBeforeSending() throws Exception {
		loginGuide();
		// Opened directly with type oavacation, which selects the leave form without going through
		// the list and selection screens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateApplyActivity.class).putExtra("type", "oavacation");
		final CreateApplyActivity apply = open(CreateApplyActivity.class, intent);
		waitFor("reasons", () -> ((List<?>) field(apply, "list_reason")).size() == 4);
		// The first submit has no reason chosen and must stop at the reason check.
		click(apply, R.id.tv_head_right);
		assertEquals("请选择请假事由", ShadowToast.getTextOfLatestToast());
		click(apply, R.id.ll_vacation_reason_area_apply);
		// Confirming the wheel without moving it picks its current item, which passes the reason
		// check.
		popup().getContentView().findViewById(R.id.tv_confirm_city_wheel).performClick();
		// Start 18 and end 9 make the end earlier than the start, which the form must refuse.
		pickHour(apply, R.id.tv_vacation_start_date_apply, 18);
		pickHour(apply, R.id.tv_vacation_end_date_apply, 9);
		click(apply, R.id.tv_head_right);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		// The seeded three applications are all that exist, so neither submit reached the server.
		assertEquals(3, server.state().table("oaApplies").size());
	}

	@Test
	public void managerApprovesALeaveAndItsHistoryShowsTheStep() throws Exception {
		// The manager opens the approval list from the workbench. The list is the second
		// fragment's ListView, loaded when that fragment is made.
		ApprovalListActivity approvals = open(ApprovalListActivity.class, fromWorkbench("13800000002", "store888", R.id.gv_work_platform, "2"));
		ListView lv = myApprovals(approvals);
		waitRows(lv, 2);
		waitForLoads();
		// After the first load settles, the tab in the middle of the header is chosen and its list
		// is again expected to hold two rows.
		click(approvals, R.id.rb_second_middle_head);
		waitRows(lv, 2);
		// Row 1 is the leave va1, whose workitem is wi2.
		tapRow(lv, 1);
		final ApprovalDetailActivity detail = open(ApprovalDetailActivity.class, nextStarted(approvals));
		waitText(detail, R.id.tv_name_approval_detail, "张伟");
		assertEquals("病假", text(detail, R.id.tv_first_des_approval_detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn_area_approval_detail).getVisibility());
		// The confirm button opens the remark popup. The decision is sent only once the popup is
		// answered.
		click(detail, R.id.bt_confirm_approval_detail);
		confirmInput("好好休息");
		waitFinished(detail);
		// Approval sets the application's result from -1 to 0 and stores the remark on the
		// manager's workitem.
		assertEquals("0", State.str(row("oaApplies", "id", "va1"), "result"));
		assertEquals("好好休息", State.str(row("workitems", "workitemid", "wi2"), "info"));

		// 已通过: the decided application opens without the decision buttons.
		click(approvals, R.id.tv_second_category_approval);
		((ListView) popup().getContentView().findViewById(R.id.lv_case_title_pop)).performItemClick(null, 1, 0);
		waitFor("the passed leave", () -> rowsOf(lv).getCount() == 1 && "0".equals(((ApprovalBean) rowsOf(lv).getItem(0)).status));
		tapRow(lv, 0);
		ApprovalDetailActivity decided = open(ApprovalDetailActivity.class, nextStarted(approvals));
		waitText(decided, R.id.tv_name_approval_detail, "张伟");
		assertFalse(decided.findViewById(R.id.bt_confirm_approval_detail).isShown());
		assertFalse(decided.findViewById(R.id.bt_cancel_approval_detail).isShown());

		// va1 is opened directly by its extras. Its step list should show two steps, the second
		// approved (status 0) by the decision above.
		Intent mineOwn = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class)
				.putExtra("headType", 0).putExtra("type", "oavacation").putExtra("id", "va1");
		ApprovalDetailActivity own = open(ApprovalDetailActivity.class, mineOwn);
		ListView steps = (ListView) own.findViewById(R.id.lv_steps_approval_detail);
		waitRows(steps, 2);
		assertEquals("0", ((com.dorlarel.fmjiaju.bean.ApprovalHistoryBean) rowsOf(steps).getItem(1)).status);
	}

	/** The list of the 我的审批 tab (the tab's fragment loads it when it is made). */
	static ListView myApprovals(ApprovalListActivity approvals) {
		// Index 1 of the fragment list is taken to be the 我的审批 tab. Its view must already exist,
		// or getView() is null.
		Fragment mine = approvals.getSupportFragmentManager().getFragments().get(1);
		return (ListView) mine.getView().findViewById(R.id.xlv_follow_list);
	}

	@Test
	public void aStepDecidedElsewhereCannotBeDecidedAgain() throws Exception {
		// The manager reaches the same two-row list as in the approval test. Row 0 is va2, whose
		// pending workitem is wi4.
		ApprovalListActivity approvals = open(ApprovalListActivity.class, fromWorkbench("13800000002", "store888", R.id.gv_work_platform, "2"));
		ListView lv = myApprovals(approvals);
		waitRows(lv, 2);
		waitForLoads();
		click(approvals, R.id.rb_second_middle_head);
		waitRows(lv, 2);
		tapRow(lv, 0);
		ApprovalDetailActivity detail = open(ApprovalDetailActivity.class, nextStarted(approvals));
		// Marking wi4 decided after the detail screen loaded makes the refusal arrive for a step
		// that is no longer pending.
		row("workitems", "workitemid", "wi4").addProperty("status", "1");
		click(detail, R.id.bt_cancel_approval_detail);
		confirmInput("不批");
		// The server rejects it: the screen shows a failure toast, stays open, and va2 keeps
		// result -1.
		waitFor("the refusal", () -> "操作失败,请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals("-1", State.str(row("oaApplies", "id", "va2"), "result"));
	}

	// ---- business approvals

	@Test
	public void storePassesAPaymentAndTheRecordShowsIt() throws Exception {
		// The manager's payment list holds the one charge c1 waiting for the store's decision.
		loginManager();
		ChargeApproveActivity list = open(ChargeApproveActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 1);
		tapRow(lv, 0);
		ChargeApprovalDetailActivity detail = open(ChargeApprovalDetailActivity.class, nextStarted(list));
		assertEquals("陈晓明", text(detail, R.id.tv_name_offfundwd_detail));
		assertEquals("审核通过未回款", text(detail, R.id.bt_first_offfundwd_detail));
		// The first button opens the remark popup. Confirming it sends the store's pass.
		click(detail, R.id.bt_first_offfundwd_detail);
		confirmInput("已核对收据");
		waitFinished(detail);
		// Charge status goes from 0 to 1 once the store passes it. Finance later moves a
		// store-passed charge to 2.
		assertEquals("1", State.str(row("apprCharges", "id", "c1"), "status"));
		// The audit record screen takes a type name and the charge id, and lists one step for c1.
		Intent history = new Intent(RuntimeEnvironment.getApplication(), AuditRecordActivity.class)
				.putExtra("type", "ChargeApproval").putExtra("id", "c1");
		AuditRecordActivity record = open(AuditRecordActivity.class, history);
		waitRows((ListView) record.findViewById(R.id.lv_listview_activity), 1);
		assertEquals("已核对收据", State.str(row("chargeHistory", "chargeId", "c1"), "remarks"));
	}

	@Test
	public void financePassesOnlyPaymentsTheStoreHasPassed() throws Exception {
		// The finance account sees three charges, and each is tried in turn.
		login("13800000008", "finance888");
		ChargeFinaceApproveActivity list = open(ChargeFinaceApproveActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 3);
		for (int i = 0; i < 3; i++) {
			tapRow(lv, i);
			// The bean is read at the same index that was tapped. Its id decides whether a pass or
			// a refusal is expected.
			com.dorlarel.fmjiaju.bean.ChargeApproveListBean bean = (com.dorlarel.fmjiaju.bean.ChargeApproveListBean)
					rowsOf(lv).getItem(i);
			final ChargeApprovalDetailActivity detail = open(ChargeApprovalDetailActivity.class, nextStarted(list));
			assertEquals("通过", text(detail, R.id.bt_first_offfundwd_detail));
			click(detail, R.id.bt_first_offfundwd_detail);
			confirmInput("财务确认");
			// Only c2 is expected to pass. c1 and c3 get a toast ending in 尚未通过门店审核, and their
			// detail screen stays open.
			if ("c2".equals(bean.id)) {
				waitFinished(detail);
			} else {
				waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("尚未通过门店审核"));
				assertFalse(detail.isFinishing());
			}
			// Clearing the toasts stops the next iteration's wait from matching the previous
			// refusal.
			ShadowToast.reset();
		}
		// c2 moves to 2, while the refused c1 and c3 keep status 0.
		assertEquals("2", State.str(row("apprCharges", "id", "c2"), "status"));
		assertEquals("0", State.str(row("apprCharges", "id", "c1"), "status"));
		assertEquals("0", State.str(row("apprCharges", "id", "c3"), "status"));
	}

	@Test
	public void contractPassesWithItsNumber() throws Exception {
		// The manager's contract list starts with two pending contracts, and the first is order
		// o01.
		loginManager();
		ContractApproveActivity list = open(ContractApproveActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 2);
		tapRow(lv, 0);
		ContractApprDetailActivity detail = open(ContractApprDetailActivity.class, nextStarted(list));
		assertEquals("陈晓明", text(detail, R.id.tv_name_contappr_detail));
		click(detail, R.id.bt_first_contappr_detail);
		// The contract popup has two inputs: the contract number and a remark. Both are filled
		// before OK.
		View v = popup().getContentView();
		((TextView) v.findViewById(R.id.et_firstremark_custinput_pop)).setText("HT-2024-088");
		((TextView) v.findViewById(R.id.et_secondremark_custinput_pop)).setText("条款齐全");
		v.findViewById(R.id.bt_ok_custinput_pop).performClick();
		waitFinished(detail);
		// Passing sets status 1, copies the number into the order's contNo, and records the pass.
		// The list then drops to one row.
		assertEquals("1", State.str(row("apprContracts", "id", "o01"), "status"));
		assertEquals("HT-2024-088", State.str(row("orders", "id", "o01"), "contNo"));
		assertEquals("通过", State.str(row("contractRecords", "orderId", "o01"), "auditTypeName"));
		ContractApproveActivity again = open(ContractApproveActivity.class, null);
		waitRows((ListView) again.findViewById(R.id.lv_lvcompat), 1);
	}

	@Test
	public void modificationIsRejectedWithTheReason() throws Exception {
		// The manager's modification list holds one pending request, m1.
		loginManager();
		ModifyOrderApproveActivity list = open(ModifyOrderApproveActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 1);
		tapRow(lv, 0);
		ModifyOrderDetailActivity detail = open(ModifyOrderDetailActivity.class, nextStarted(list));
		assertEquals("待审核", text(detail, R.id.tv_status_modifyorder_detail));
		// The second button rejects. Its remark is stored as the reason in modifyRecords and the
		// request's status becomes -1.
		click(detail, R.id.bt_second_modifyorder_detail);
		confirmInput("已下料，无法加高");
		waitFinished(detail);
		assertEquals("-1", State.str(row("apprModifies", "id", "m1"), "status"));
		assertEquals("已下料，无法加高", State.str(row("modifyRecords", "modifyOrderId", "m1"), "remarks"));
		waitForLoads();
		// The list screen's other tab is then expected to hold two rows.
		click(list, R.id.rb_second_middle_head);
		waitRows(lv, 2);
	}

	@Test
	public void returnIsApproved() throws Exception {
		// One return, wd1, waits for the manager, with amount 3200.
		loginManager();
		WithDrawApprovalActivity list = open(WithDrawApprovalActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 1);
		tapRow(lv, 0);
		WDApprovalDetailActivity detail = open(WDApprovalDetailActivity.class, nextStarted(list));
		assertEquals("3200", text(detail, R.id.tv_money_wdapproval_detail));
		click(detail, R.id.bt_agree_wdapproval_detail);
		confirmInput("同意退货");
		waitFinished(detail);
		// Agreeing sets the return's status to 2 and adds one audit step under type
		// WithDrawApprove.
		assertEquals("2", State.str(row("apprRefunds", "id", "wd1"), "status"));
		Intent history = new Intent(RuntimeEnvironment.getApplication(), AuditRecordActivity.class)
				.putExtra("type", "WithDrawApprove").putExtra("id", "wd1");
		waitRows((ListView) open(AuditRecordActivity.class, history).findViewById(R.id.lv_listview_activity), 1);
	}

	@Test
	public void offlineRefundOfAPaymentIsApproved() throws Exception {
		loginManager();
		FundWithDrawApprovalActivity fund = open(FundWithDrawApprovalActivity.class, null);
		// The offline refunds are on the second tab, whose list lives in fragment 1, so the tab is
		// chosen before looking up the list.
		click(fund, R.id.rb_second_middle_head);
		ListView lv = (ListView) fund.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_lvcompat);
		waitRows(lv, 1);
		tapRow(lv, 0);
		OfflineFundwdDetailActivity detail = open(OfflineFundwdDetailActivity.class, nextStarted(fund));
		assertEquals("500", text(detail, R.id.tv_money_offfundwd_detail));
		click(detail, R.id.bt_first_offfundwd_detail);
		confirmInput("已退现金");
		waitFinished(detail);
		// Passing refund f1 sets its charge status to 2 and writes a history row with the result
		// text and the remark.
		assertEquals("2", State.str(row("apprCharges", "id", "f1"), "status"));
		assertEquals("退款审核通过", State.str(row("chargeHistory", "chargeId", "f1"), "result"));
		assertEquals("已退现金", State.str(row("chargeHistory", "chargeId", "f1"), "remarks"));
	}

	@Test
	public void specialDiscountIsGranted() throws Exception {
		// The boss opens the special approvals with the page_special_discount extra, which shows
		// three requests.
		loginBoss();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialApprovalActivity.class)
				.putExtra("activity", "page_special_discount");
		SpecialApprovalActivity list = open(SpecialApprovalActivity.class, intent);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 3);
		tapRow(lv, 0);
		final SpecialApprovalDetailActivity detail = open(SpecialApprovalDetailActivity.class, nextStarted(list));
		// The detail loads asynchronously, so the test waits for the 待特批 status before reading the
		// discount 0.85, price 7480 and remark.
		waitFor("the request", () -> "待特批".equals(text(detail, R.id.tv_status_special_discount_detail)));
		assertEquals("0.85", text(detail, R.id.tv_knockoff_special_discount_detail));
		assertEquals("7480", text(detail, R.id.tv_knockprice_special_discount_detail));
		assertEquals("老客户转介绍，申请85折", text(detail, R.id.tv_priceremarks_special_discount_detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btnarea_special_discount_detail).getVisibility());
		click(detail, R.id.bt_aggree_special_discount_detail);
		confirmInput("同意85折");
		// After agreeing, this screen stays open and hides its buttons instead of finishing, so
		// the test waits for GONE.
		waitFor("the buttons hidden", () -> detail.findViewById(R.id.ll_btnarea_special_discount_detail).getVisibility() == View.GONE);
		// The request's status is read as a number, 1, while the order's salesApproveFlagStatus
		// becomes the string 1.
		assertEquals(1, row("apprSpecials", "id", "sp1").get("status").getAsInt());
		assertEquals("1", State.str(row("orders", "id", "o01"), "salesApproveFlagStatus"));
		// The header's right item opens the approval records, which list the one decision.
		click(detail, R.id.tv_head_right);
		SpecialApprovalRecordActivity records = open(SpecialApprovalRecordActivity.class, nextStarted(detail));
		waitRows((ListView) records.findViewById(R.id.lv_listview_activity), 1);
	}

	@Test
	public void replenishmentIsPassedAndItsHistoryListed() throws Exception {
		// The boss's replenishment list holds one request, ra1, shown as 待审批.
		loginBoss();
		ReplenishApprovalActivity list = open(ReplenishApprovalActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitRows(lv, 1);
		tapRow(lv, 0);
		ReplenishApprDetailActivity detail = open(ReplenishApprDetailActivity.class, nextStarted(list));
		assertEquals("待审批", text(detail, R.id.tv_status_replenishappr_detail));
		click(detail, R.id.bt_first_replenishappr_detail);
		confirmInput("按期发货");
		waitFinished(detail);
		// Passing sets the boss's workitem wi8 and the request ra1 both to 0, and the audit record
		// then shows two steps.
		assertEquals("0", State.str(row("workitems", "workitemid", "wi8"), "status"));
		assertEquals("0", State.str(row("repApplies", "id", "ra1"), "status"));
		Intent history = new Intent(RuntimeEnvironment.getApplication(), AuditRecordActivity.class)
				.putExtra("type", "replenishApprove").putExtra("id", "ra1");
		waitRows((ListView) open(AuditRecordActivity.class, history).findViewById(R.id.lv_listview_activity), 2);
	}

	@Test
	public void transferAndSelfBuiltScreensShowTheirSamples() throws Exception {
		// Neither screen logs in or waits: the transfer list is expected to hold six rows as soon
		// as it opens, and the first entry's detail five goods.
		SupplyApprovalActivity supply = open(SupplyApprovalActivity.class, null);
		ListView lv = (ListView) supply.findViewById(R.id.lv_lvcompat);
		assertEquals(6, rowsOf(lv).getCount());
		tapRow(lv, 0);
		SupplyApprDetailActivity detail = open(SupplyApprDetailActivity.class, nextStarted(supply));
		assertEquals(5, rowsOf((ListView) detail.findViewById(R.id.lv_goods_supplyappr_detail)).getCount());
		// The product workbench item "18" opens the self-built list. Tapping its first row must
		// start the goods detail screen.
		SelfBuildApproveActivity selfBuilt = open(SelfBuildApproveActivity.class, fromWorkbench("13800000002", "store888", R.id.gv_product_platform, "18"));
		ListView sl = (ListView) selfBuilt.findViewById(R.id.lv_lvcompat);
		assertTrue(rowsOf(sl).getCount() > 0);
		tapRow(sl, 0);
		assertEquals(SfbGoodsDetailActivity.class.getName(), nextStarted(selfBuilt).getComponent().getClassName());
	}
}
