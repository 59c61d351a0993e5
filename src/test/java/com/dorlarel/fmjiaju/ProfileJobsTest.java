/*
 * Drives the profile-area screens end to end under Robolectric: it logs in as one of three server
 * users, taps through real activities, then checks both what the screens show and what the test
 * server's state recorded. The static helpers read views, unwrap list adapters, run the main
 * looper and replay a child screen's result into its parent. Most tests discard the login's intent
 * and open their screen directly, so login must leave behind whatever session the later screens
 * read. A flow that starts a screen for a result opens the child from nextStarted, acts on it,
 * then calls returnResult before checking the parent.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlarel.fmjiaju.adapter.ColleagePickAdapter;
import com.dorlarel.fmjiaju.bean.FilterListBean;
import com.dorlarel.fmjiaju.bean.MenuBean;
import com.dorlarel.fmjiaju.bean.PromotionListBean;
import com.dorlarel.fmjiaju.ui.AboutLockActivity;
import com.dorlarel.fmjiaju.ui.ColleageSinglePickActivity;
import com.dorlarel.fmjiaju.ui.CommodityFilterActivity;
import com.dorlarel.fmjiaju.ui.CommodityShowActivty;
import com.dorlarel.fmjiaju.ui.CreateNoticeActivity;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.ui.DiscountDetailActivity;
import com.dorlarel.fmjiaju.ui.EditModifyPasswordActivity;
import com.dorlarel.fmjiaju.ui.EditNameActivity;
import com.dorlarel.fmjiaju.ui.EditPhoneActivity;
import com.dorlarel.fmjiaju.ui.EditSexActivity;
import com.dorlarel.fmjiaju.ui.FMOrderListActivity;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.FilterListActivity;
import com.dorlarel.fmjiaju.ui.IndividualInfoEditActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.ui.MineDiscountActivity;
import com.dorlarel.fmjiaju.ui.MineEvaluationActivity;
import com.dorlarel.fmjiaju.ui.MineFMAchievementActivity;
import com.dorlarel.fmjiaju.ui.MineFeedbackActivity;
import com.dorlarel.fmjiaju.ui.MineSettingActivity;
import com.dorlarel.fmjiaju.ui.MineTuikeActivity;
import com.dorlarel.fmjiaju.ui.NoticeActivity;
import com.dorlarel.fmjiaju.ui.NoticeCollPickActivity;
import com.dorlarel.fmjiaju.ui.NoticeDetailActivity;
import com.dorlarel.fmjiaju.ui.TuikeInviteActivity;
import com.dorlarel.fmjiaju.ui.TuikeListActivity;
import com.dorlarel.fmjiaju.ui.WebLoginConfirmActivity;
import com.dorlarel.fmjiaju.ui.WebViewActivity;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import stubserver.State;

/**
 * The profile area: notices, Tuikes, my profile, sharing, settings, about and feedback, web login,
 * achievements, evaluations, promotions, products and cases.
 */
public class ProfileJobsTest extends ScreenTest {

	/**
	 * Phone numbers of the three users the tests log in as; server rows show GUIDE as user u3 and
	 * MANAGER as user u2.
	 */
	static final String BOSS = "13800000001", MANAGER = "13800000002", GUIDE = "13800000003";

	/** Logs in through the login screen; returns the main screen's intent. */
	static Intent login(String phone) throws Exception {
		// The password follows from the phone: BOSS and MANAGER get their own, and any other
		// number, GUIDE included, is paired with guide888.
		LoginActivity login = typeLogin(phone, BOSS.equals(phone) ? "boss888" : MANAGER.equals(phone) ? "store888" : "guide888");
		// The intent the login screen started next; tests that only need the session ignore it and
		// open their screen directly.
		return nextStarted(login);
	}

	static Intent intent(Class<?> screen) {
		// An explicit intent on the Robolectric application, for opening a screen without tapping
		// through to it.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static String text(Activity a, int id) {
		// Reads a TextView by id; a cast error or NullPointerException here means the id is not a
		// TextView on that screen.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		// The same read on a row or page view, used on rows built with getView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's own adapter, without the header and footer a pull list adds. */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
		// so the indexes here count data rows only, while positions given to performItemClick also
		// count the header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(ListView lv) {
		// Before the screen sets an adapter the list counts as empty, so waitFor conditions can
		// poll it from the start without a NullPointerException.
		return lv.getAdapter() == null ? 0 : rows(lv).getCount();
	}

	static View page(ViewPager vp, int i) {
		// The view of the fragment that getItem returns; it can be null until that fragment has
		// built its view, which the Tuike test polls for.
		return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	static void idle() {
		// Runs the main-looper tasks that are due now, so work posted by clicks and callbacks is
		// done before the next assertion; delayed tasks need idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child screen's result, handed back to the screen that started it for a result. */
	static void returnResult(Activity parent, Intent started, Activity child) {
		// Delivers the child's result code and data to the parent's onActivityResult for the
		// intent the parent started; the child must have set its result first, and idle lets the
		// parent's update run.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Taps the 我的 row, as MineFragment wires it (also the rows it hides). */
	static Intent mine(MainActivity main, int row) throws Exception {
		((ViewPager) main.findViewById(R.id.vp_tabpager_main)).setCurrentItem(3);
		// Idling after selecting page 3 lets that page's fragment attach its views, so
		// findViewById on the main screen can reach the row.
		idle();
		main.findViewById(row).performClick();
		return nextStarted(main);
	}

	/** Taps the share sheet's target of that code. */
	static void share(int target) {
		// The share sheet is the latest popup the application has shown, so it must be opened with
		// iv_head_right just before each call.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView gv = (GridView) pop.getContentView().findViewById(R.id.gv_view);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			// Targets are matched by MenuBean code, not by position; the tests show 1 and 2
			// starting the customer and colleague pickers, and 3, 4 and 7 sharing to WEIXIN,
			// WEIXIN_CIRCLE and QZONE.
			if (((MenuBean) gv.getAdapter().getItem(i)).code == target) {
				gv.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// A code missing from the sheet fails the test instead of silently skipping the share.
		throw new AssertionError("no share target " + target);
	}

	/** The web page the app opens: the URL loaded and the page's "app" bridge, whose goback(1) closes it. */
	static void checkWebPage(Class<? extends WebViewActivity> screen, Intent web, String url) throws Exception {
		WebViewActivity page = open(screen, web);
		WebView wv = (WebView) page.findViewById(R.id.product_info_webView);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		// The bridge is held only as an Object, so goback is found and called by reflection;
		// setAccessible also lets this work when the class or method is not public.
		Object bridge = shadowOf(wv).getJavascriptInterface("app");
		java.lang.reflect.Method goback = bridge.getClass().getMethod("goback", int.class);
		goback.setAccessible(true);
		goback.invoke(bridge, 1);
		// goback(1) must finish the page; isFinishing turns true as soon as finish has been
		// called.
		assertTrue(page.isFinishing());
	}

	JsonObject row(String table, String field, String value) {
		// A server row whose field equals the value, or null when there is none, which the
		// no-recipient test relies on.
		return server.state().find(table, field, value);
	}

	// ---- notices

	@Test
	public void readsReceivedAndPublishedNoticesAndOpensOne() throws Exception {
		// GUIDE has two received notices and one published one; data row 1 of the received list is
		// the notice whose detail is checked.
		login(GUIDE);
		NoticeActivity notices = openBeforeAnswers(NoticeActivity.class, intent(NoticeActivity.class));
		ViewPager vp = (ViewPager) notices.findViewById(R.id.vp_tabpager_viewpager);
		final ListView received = (ListView) page(vp, 0).findViewById(R.id.lv_swipe);
		final ListView published = (ListView) page(vp, 1).findViewById(R.id.lv_swipe);
		// Both pages load after the screen opens, so their counts are polled instead of asserted
		// at once.
		waitFor("two received, one published", () -> count(received) == 2 && count(published) == 1);
		assertEquals("样品到店提醒", text(rows(published).getView(0, null, published), R.id.tv_title_item_notification_lv));
		View first = rows(received).getView(1, null, received);
		assertEquals("国庆促销活动安排", text(first, R.id.tv_title_item_notification_lv));
		assertEquals("王建国", text(first, R.id.tv_name_item_notification_lv));
		received.performItemClick(first, 1, 1);
		Intent next = nextStarted(notices);
		// A notice opened from the received list reaches the detail screen with type 0.
		assertEquals(0, next.getIntExtra("type", -1));
		final NoticeDetailActivity detail = open(NoticeDetailActivity.class, next);
		assertEquals("李娜，张伟，陈静，赵磊", text(detail, R.id.tv_people_notice_detail));
		assertEquals("等4人", text(detail, R.id.tv_peoplenum_notice_detail));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_imgs_notice_detail)).getAdapter().getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_files_notice_detail)).getAdapter().getCount());
		// Only the content is polled; the recipient names, the 等4人 count, the one image and the
		// one file are asserted as soon as the screen opens.
		waitFor("the content", () -> text(detail, R.id.tv_content_notice_detail).contains("全场满一万减一千"));
	}

	@Test
	public void publishesANoticeToPickedColleagues() throws Exception {
		login(GUIDE);
		NoticeActivity notices = openBeforeAnswers(NoticeActivity.class, intent(NoticeActivity.class));
		click(notices, R.id.iv_head_right); // hidden (GONE) by NoticeActivity, but still wired
		final CreateNoticeActivity create = open(CreateNoticeActivity.class, nextStarted(notices));
		type(create, R.id.et_subject_publish_notification, "周末盘点");
		type(create, R.id.et_content_publish_notification, "周六晚上盘点库存");
		click(create, R.id.ll_people_area_publish_notification);
		Intent pickIntent = nextStarted(create);
		NoticeCollPickActivity pick = open(NoticeCollPickActivity.class, pickIntent);
		ListView lv = (ListView) pick.findViewById(R.id.list_colleage_fragment_pick);
		// The picker's list has a header, so data row i is clicked at list position i + 1.
		ColleagePickAdapter colleagues = (ColleagePickAdapter) rows(lv);
		for (int i = 0; i < colleagues.getCount(); i++) {
			String hx = colleagues.getItem(i).ringUserName;
			// Colleagues are matched by ringUserName; the two picked here are the ones that show
			// up as consignees u2 and u4 in the saved notice.
			if ("y13800000002".equals(hx) || "y13800000004".equals(hx)) {
				lv.performItemClick(colleagues.getView(i, null, lv), i + 1, i + 1);
			}
		}
		// The picker counts the selection as it is made, before it is confirmed.
		assertEquals("2位同事", text(pick, R.id.tv_content_pick));
		click(pick, R.id.tv_head_right);
		// Confirming sets the picker's result, and replaying it into the create screen makes that
		// screen show the same count.
		returnResult(create, pickIntent, pick);
		assertEquals("2位同事", text(create, R.id.tv_people_publish_notification));
		click(create, R.id.tv_head_right);
		waitFor("the notice sent", () -> "通知创建成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject sent = row("notices", "title", "周末盘点");
		assertEquals("u3", State.str(sent, "fromUserId"));
		// The server row shows who sent the notice and to whom: sender u3 and exactly u2 and u4 as
		// consignees, each with only a userId.
		assertEquals("[{\"userId\":\"u2\"},{\"userId\":\"u4\"}]", sent.get("consignees").toString());
		// Once the notice is sent, the create screen starts the notice list.
		assertEquals(NoticeActivity.class.getName(), nextStarted(create).getComponent().getClassName());
	}

	@Test
	public void deletesAReceivedNoticeFromMyList() throws Exception {
		login(GUIDE);
		NoticeActivity notices = openBeforeAnswers(NoticeActivity.class, intent(NoticeActivity.class));
		final ListView received = (ListView) page((ViewPager) notices.findViewById(R.id.vp_tabpager_viewpager), 0).findViewById(R.id.lv_swipe);
		waitFor("two received", () -> count(received) == 2);
		// Deleting the first received row goes through the server, so the shrinking count is
		// polled.
		rows(received).getView(0, null, received).findViewById(R.id.tv_delete_item_notification_lv).performClick();
		waitFor("one left", () -> count(received) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The remaining row is n1, so the deleted first row was n2.
		assertEquals("n1", ((com.dorlarel.fmjiaju.bean.NoticeBean) rows(received).getItem(0)).id);
		// Deleting a received copy does not remove the notice: row n2 stays findable, and only the
		// recipient's consignee entry gets a deleted field.
		assertTrue(row("notices", "id", "n2").getAsJsonArray("consignees").get(0).getAsJsonObject().has("deleted"));
	}

	@Test
	public void noticeRules_eachSideDeletesOnlyItsOwnCopyAndAnIncompleteNoticeIsNotSent() throws Exception {
		// MANAGER has both received notices and a published one (n2), so both delete paths can be
		// tried on one screen.
		login(MANAGER);
		NoticeActivity notices = openBeforeAnswers(NoticeActivity.class, intent(NoticeActivity.class));
		ViewPager vp = (ViewPager) notices.findViewById(R.id.vp_tabpager_viewpager);
		final ListView received = (ListView) page(vp, 0).findViewById(R.id.lv_swipe);
		final ListView published = (ListView) page(vp, 1).findViewById(R.id.lv_swipe);
		waitFor("the lists", () -> count(received) == 2 && count(published) == 1);
		rows(published).getView(0, null, published).findViewById(R.id.tv_delete_item_notification_lv).performClick();
		waitFor("n2 gone from what I published", () -> count(published) == 0);
		rows(received).getView(0, null, received).findViewById(R.id.tv_delete_item_notification_lv).performClick();
		waitFor("n3 gone from what I received", () -> count(received) == 1);
		// the recipients of n2 and the sender of n3 keep theirs
		assertEquals("[{\"userId\":\"u3\",\"read\":true},{\"userId\":\"u4\"}]", row("notices", "id", "n2").get("consignees").toString());
		assertFalse(row("notices", "id", "n3").has("deletedByFrom"));
		// The colleague selection is kept in MyApp across screens; clearing it makes sure the next
		// notice has no recipients left over from earlier picks.
		MyApp.clearColleagueSelectList();
		CreateNoticeActivity create = open(CreateNoticeActivity.class, intent(CreateNoticeActivity.class));
		type(create, R.id.et_subject_publish_notification, "无人接收");
		type(create, R.id.et_content_publish_notification, "内容");
		click(create, R.id.tv_head_right);
		waitFor("the refusal", () -> "请选择收件人".equals(ShadowToast.getTextOfLatestToast()));
		// Sending without recipients is refused with a toast and never reaches the server, so no
		// row with this title exists.
		assertNull(row("notices", "title", "无人接收"));
	}

	// ---- Tuikes

	@Test
	public void invitesATuikeWithMyQrCodeAndSharesIt() throws Exception {
		MainActivity main = open(MainActivity.class, login(MANAGER));
		final TuikeInviteActivity invite = open(TuikeInviteActivity.class, workbench(main, R.id.gv_tk_platform, "39"));
		// The invitation screen is ready once the user's name is shown.
		waitFor("the QR code", () -> "李娜".equals(text(invite, R.id.tv_name_tuike_invite)));
		assertEquals("邀请推客", text(invite, R.id.head_title));
		click(invite, R.id.iv_head_right);
		share(3);
		// ShareAction.lastShare holds the most recent share the app made, read right after share
		// returns.
		ShareAction shared = ShareAction.lastShare;
		assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
		// The link is the user's own QR image on the test server, with u2 in its file name.
		assertEquals(server.getBaseUrl() + "/upload/qrcode/tk_u2.png", shared.getTargetUrl());
		assertNull(shared.getTitle()); // a Tuike invitation goes out as the image and its link only
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tuikeListAndConfirmationOpenTheirPagesWithMyIds() throws Exception {
		MainActivity main = open(MainActivity.class, login(MANAGER));
		// Both entries open web pages whose query carries the manager's user id u2; the list page
		// also carries department d2.
		checkWebPage(WebViewActivity.class, workbench(main, R.id.gv_tk_platform, "38"),
				"https://203.0.113.10:8080/tk/apppage/tklist.jsp?lockUserID=u2&lockBelongDeptId=d2");
		checkWebPage(WebViewActivity.class, workbench(main, R.id.gv_tk_platform, "41"),
				"https://203.0.113.10:8080/tk/apppage/confirmlist.jsp?lockUserID=u2");
	}

	@Test
	public void browsesMyTuikesTheirCustomersAndOrders() throws Exception {
		MainActivity main = open(MainActivity.class, login(MANAGER));
		final MineTuikeActivity mine = open(MineTuikeActivity.class, mine(main, R.id.ll_tuike_area_mine)); // row hidden by MineFragment
		// The counts come from the server, so the Tuike count is polled first and the customer and
		// order counts are checked once it has arrived.
		waitFor("my two Tuikes", () -> "2".equals(text(mine, R.id.tv_tuike_num_mine_tuike)));
		assertEquals("4", text(mine, R.id.tv_cust_num_mine_tuike));
		assertEquals("4", text(mine, R.id.tv_order_num_mine_tuike));
		ListView lv = (ListView) mine.findViewById(R.id.lv_mine_tuike);
		// Position 0 opens the first Tuike, whose name becomes the next screen's title.
		lv.performItemClick(null, 0, 0);
		TuikeListActivity tuike = open(TuikeListActivity.class, nextStarted(mine));
		assertEquals("推客小王", text(tuike, R.id.head_title));
		final ViewPager vp = (ViewPager) tuike.findViewById(R.id.vp_order);
		// The pager's adapter and both fragments' views appear only after the Tuike screen loads,
		// so all three are polled before any view is read.
		waitFor("the pages", () -> vp.getAdapter() != null && page(vp, 0) != null && page(vp, 1) != null);
		// Page 0 already holds its three rows once the pages exist, while the orders on page 1
		// still have to be polled.
		assertEquals(3, count((ListView) page(vp, 0).findViewById(R.id.lv_listview_fragment)));
		final ListView orders = (ListView) page(vp, 1).findViewById(R.id.lv_lvcompat);
		waitFor("the two orders of the referred customers", () -> count(orders) == 2);
	}

	// ---- my profile

	@Test
	public void editsMyNameSexPhoneAndHead() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		main.findViewById(R.id.ll_individal_area_platform).performClick();
		final IndividualInfoEditActivity profile = open(IndividualInfoEditActivity.class, nextStarted(main));
		assertEquals("张伟", text(profile, R.id.tv_name_personal_info_edit));

		// Each edit screen saves to the server and finishes itself; only then is its result
		// replayed, so both the profile's text and user row u3 must show the change.
		click(profile, R.id.rl_name_area_personal_info_edit);
		Intent started = nextStarted(profile);
		final EditNameActivity name = open(EditNameActivity.class, started);
		type(name, R.id.et_inputname_edit_name, "张伟明");
		click(name, R.id.tv_head_right);
		waitFor("the name saved", name::isFinishing);
		returnResult(profile, started, name);
		assertEquals("张伟明", text(profile, R.id.tv_name_personal_info_edit));
		assertEquals("张伟明", State.str(row("users", "id", "u3"), "name"));

		click(profile, R.id.rl_sex_area_personal_info_edit);
		started = nextStarted(profile);
		final EditSexActivity sex = open(EditSexActivity.class, started);
		click(sex, R.id.rl_female_area_edit_sex);
		waitFor("the sex saved", sex::isFinishing);
		returnResult(profile, started, sex);
		assertEquals("女", text(profile, R.id.tv_sex_personal_info_edit));
		// Picking female stores sex 0 on the server, while the profile shows 女.
		assertEquals(0, row("users", "id", "u3").get("sex").getAsInt());

		click(profile, R.id.rl_phone_area_personal_info_edit);
		started = nextStarted(profile);
		final EditPhoneActivity phone = open(EditPhoneActivity.class, started);
		type(phone, R.id.et_phonenum_edit_phone, "13800000099");
		click(phone, R.id.bt_confirm_edit_phone);
		waitFor("the phone saved", phone::isFinishing);
		returnResult(profile, started, phone);
		assertEquals("13800000099", text(profile, R.id.tv_phone_personal_info_edit));
		// The phone number is also the login name, so changing it changes loginname on the server.
		assertEquals("13800000099", State.str(row("users", "id", "u3"), "loginname"));

		click(profile, R.id.ll_headImage_area_personal_info_edit);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Picking from the album starts a gallery intent; its result is faked with a content URI,
		// and the screen answers by starting a crop intent.
		pop.getContentView().findViewById(R.id.tv_album_head_image_select).performClick();
		Intent gallery = nextStarted(profile);
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(profile);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 200×200 bitmap in the data extra, which the screen uploads as
		// the new head image.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitFor("the head uploaded", () -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
		String head = State.str(row("users", "id", "u3"), "head");
		// The stored head URL lies under the server's head folder and begins with u3_, and MyApp
		// keeps the same URL for the session.
		assertTrue(head, head.startsWith(server.getBaseUrl() + "/upload/head/u3_"));
		assertEquals(head, MyApp.getHead());

		click(profile, R.id.tv_modify_password_personal_info_edit);
		started = nextStarted(profile);
		assertEquals(EditModifyPasswordActivity.class.getName(), started.getComponent().getClassName());
		EditModifyPasswordActivity password = open(EditModifyPasswordActivity.class, started);
		// The old password must be guide888, the one login used; after the change the server row
		// holds guide999.
		type(password, R.id.et_old_password_edit_password, "guide888");
		type(password, R.id.et_new_password_edit_password, "guide999");
		click(password, R.id.bt_confirm_edit_password);
		waitFor("the password changed", password::isFinishing);
		assertEquals("guide999", State.str(row("users", "id", "u3"), "password"));
	}

	@Test
	public void phoneRules_myOwnNumberIsNotSentAndAColleaguesNumberIsRefused() throws Exception {
		login(GUIDE);
		EditPhoneActivity phone = open(EditPhoneActivity.class, intent(EditPhoneActivity.class));
		type(phone, R.id.et_phonenum_edit_phone, GUIDE);
		click(phone, R.id.bt_confirm_edit_phone);
		// The same-number check needs no server, so its toast is there without waiting.
		assertEquals("新手机号码不能与原手机号码相同！", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.et_phonenum_edit_phone, MANAGER);
		click(phone, R.id.bt_confirm_edit_phone);
		// MANAGER's number belongs to another user, so the server refuses it: the screen stays
		// open and loginname is unchanged.
		waitFor("the refusal", () -> "手机号码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(phone.isFinishing());
		assertEquals(GUIDE, State.str(row("users", "id", "u3"), "loginname"));
	}

	// ---- sharing

	@Test
	public void sharesAPromotionToMyCustomersAndColleagues() throws Exception {
		login(GUIDE);
		// The detail screen takes type, title and id as extras; the title turns up in the shared
		// text and the id in the shared link.
		Intent in = intent(DiscountDetailActivity.class).putExtra("type", "sh_propaganda").putExtra("title", "春季家装节").putExtra("id", "pm1");
		DiscountDetailActivity detail = open(DiscountDetailActivity.class, in);
		click(detail, R.id.iv_head_right);
		share(1);
		Intent toCustomer = nextStarted(detail);
		assertEquals(CustSinglePickActivity.class.getName(), toCustomer.getComponent().getClassName());
		assertEquals("share", toCustomer.getStringExtra("activity"));
		assertTrue(toCustomer.getStringExtra("content").contains("春季家装节"));
		click(detail, R.id.iv_head_right);
		share(2);
		Intent toColleague = nextStarted(detail);
		assertEquals(ColleageSinglePickActivity.class.getName(), toColleague.getComponent().getClassName());
		// The customer and colleague pickers receive the same content text.
		assertEquals(toCustomer.getStringExtra("content"), toColleague.getStringExtra("content"));
		click(detail, R.id.iv_head_right);
		share(7);
		// QZONE shares carry the promotion's title and its detail link with isApp=true.
		assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShare.getPlatform());
		assertEquals("春季家装节", ShareAction.lastShare.getTitle());
		assertEquals("https://203.0.113.10:8080/res/op/gotoActivityDetail.do?id=pm1&isApp=true", ShareAction.lastShare.getTargetUrl());
	}

	// ---- settings, about, feedback

	/**
	 * Glide and its disk cache are one per process and outlive a test's application, so the cache would sit in an
	 * earlier test's cache folder: start a fresh one on this application, loading through the app's client.
	 */
	static void freshGlide() throws Exception {
		java.lang.reflect.Field glide = Glide.class.getDeclaredField("glide");
		glide.setAccessible(true);
		// Clearing Glide's static singleton makes Glide.get build a new instance on this
		// application.
		glide.set(null, null);
		java.lang.reflect.Field cache = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
		cache.setAccessible(true);
		// The disk cache wrapper is a separate static; clearing it too keeps the new Glide from
		// reusing the old cache folder.
		cache.set(null, null);
		// The registration sends GlideUrl loads through MyApp's OkHttp client.
		Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(MyApp.getOkHttp()));
	}

	@Test
	public void clearsTheImageCache() throws Exception {
		// Glide is reset before the file is written, so the cache it measures and clears is in
		// this application's folder.
		freshGlide();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"));
		// A 2048-byte file gives a known size: 2048 / 1024 = 2.00, which the settings screen shows
		// as 2.00KB, matched as 2. with two digits and KB.
		out.write(new byte[2048]);
		out.close();
		MainActivity main = open(MainActivity.class, login(GUIDE));
		final MineSettingActivity setting = open(MineSettingActivity.class, mine(main, R.id.ll_setting_area_mine));
		assertTrue(text(setting, R.id.tv_cache_setting), text(setting, R.id.tv_cache_setting).matches("2\\.\\d\\dKB"));
		click(setting, R.id.ll_clear_area_setting);
		waitFor("the cache cleared", () -> "成功清除缓存".equals(ShadowToast.getTextOfLatestToast()));
		// After clearing, the same label reads 0B.
		assertEquals("0B", text(setting, R.id.tv_cache_setting));
	}

	@Test
	public void aboutShowsTheVersionAndFeedbackOnlyThanks() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		AboutLockActivity about = open(AboutLockActivity.class, mine(main, R.id.ll_about_area_mine));
		// The label is built from the installed package's versionName, so the expected text is
		// read the same way instead of written in.
		assertEquals("榴客Android版_V" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
				text(about, R.id.about_lock_tv));
		MineFeedbackActivity feedback = open(MineFeedbackActivity.class, mine(main, R.id.ll_feedback_area_mine)); // row hidden
		click(feedback, R.id.tv_head_right);
		// Empty feedback is refused at once with a toast.
		assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback, "希望增加库存查询");
		click(feedback, R.id.tv_head_right);
		assertFalse(feedback.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Sending filled feedback does not close the screen at once; it closes only after the main
		// looper's clock moves on two seconds, so the close is a delayed task.
		assertTrue(feedback.isFinishing());
	}

	// ---- web login

	/** Scans the code with the web-login scanner and confirms on the next screen. */
	static WebLoginConfirmActivity scanAndConfirm(Intent scanner, String code) throws Exception {
		// The scanner must be started for web login, marked by the activity extra scan_web_login.
		assertEquals("scan_web_login", scanner.getStringExtra("activity"));
		CaptureActivity capture = open(CaptureActivity.class, scanner);
		showCode(capture, code);
		// Once the code has been shown to the capture screen, it starts the next screen with the
		// code as its content extra.
		Intent next = nextStarted(capture);
		assertEquals(code, next.getStringExtra("content"));
		WebLoginConfirmActivity confirm = open(WebLoginConfirmActivity.class, next);
		click(confirm, R.id.tv_confirm_weblogin);
		// Returns right after the confirm tap, so callers poll for the server's answer.
		return confirm;
	}

	@Test
	public void logsTheWebVersionInByScanningItsCode() throws Exception {
		MainActivity main = open(MainActivity.class, login(MANAGER));
		final WebLoginConfirmActivity confirm = scanAndConfirm(mine(main, R.id.ll_loginweb_area_mine), "FMWEB-LOGIN-7f3a9c"); // row hidden
		// The server marks the scanned code done and records u2, the manager, as its user.
		waitFor("the page logged in", () -> "done".equals(State.str(row("webLogins", "qrcode", "FMWEB-LOGIN-7f3a9c"), "status")));
		assertEquals("u2", State.str(row("webLogins", "qrcode", "FMWEB-LOGIN-7f3a9c"), "userId"));
		waitFor("the screen closed", () -> {
			// The confirm screen closes on a delay, so each poll moves the looper on a second
			// before checking.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return confirm.isFinishing();
		});
	}

	@Test
	public void webLoginRule_aCodeAlreadyUsedIsRefused() throws Exception {
		login(MANAGER);
		// The scanner is opened directly with the same extra the 我的 row sets.
		Intent scanner = intent(CaptureActivity.class).putExtra("activity", "scan_web_login");
		final WebLoginConfirmActivity confirm = scanAndConfirm(scanner, "FMWEB-LOGIN-used01");
		waitFor("the refusal", () -> "二维码已失效，请刷新网页重新扫描".equals(ShadowToast.getTextOfLatestToast()));
		// This code is already tied to u1, so the refusal toast shows, the row keeps u1 and the
		// confirm screen stays open.
		assertEquals("u1", State.str(row("webLogins", "qrcode", "FMWEB-LOGIN-used01"), "userId"));
		assertFalse(confirm.isFinishing());
	}

	// ---- achievements, evaluations

	static RecyclerView recycler(View pull) {
		ViewGroup g = (ViewGroup) pull;
		// Only direct children are searched; the first RecyclerView among them is returned, and a
		// view with none fails the test.
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof RecyclerView) {
				return (RecyclerView) g.getChildAt(i);
			}
		}
		throw new AssertionError("no RecyclerView");
	}

	@Test
	public void showsMyAchievementsByOrderStatusAndOpensAGroup() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		Intent in = mine(main, R.id.ll_achievement_area_mine);
		// The 我的 row opens achievements with type 0.
		assertEquals(0, in.getIntExtra("type", -1));
		MineFMAchievementActivity ach = openBeforeAnswers(MineFMAchievementActivity.class, in);
		ViewPager vp = (ViewPager) ach.findViewById(R.id.vp_tabpager_mine_map);
		final RecyclerView rv = recycler(page(vp, 0).findViewById(R.id.recyclerView));
		waitFor("five groups", () -> rv.getAdapter().getItemCount() == 5);
		// A RecyclerView creates child views only during layout, so it is measured and laid out at
		// 480×1600 to bring all five groups in as children 0 to 4.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		// Each group's amount and order-status label in adapter order; the 全部订单 total 64300 is
		// 3200 + 24400 + 26800 + 9900.
		String[][] shown = {{"64300", "全部订单"}, {"3200", "待付款"}, {"24400", "审核中"}, {"26800", "生产安装"}, {"9900", "已完成"}};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i][0], text(rv.getChildAt(i), R.id.tv_first_item_achgv));
			assertEquals(shown[i][1], text(rv.getChildAt(i), R.id.tv_second_item_achgv));
		}
		rv.getChildAt(2).performClick();
		Intent orders = nextStarted(ach);
		assertEquals(FMOrderListActivity.class.getName(), orders.getComponent().getClassName());
		// Tapping the 审核中 group opens the order list with the status codes 4,5,6,7,8 as one
		// comma-separated type extra.
		assertEquals("4,5,6,7,8", orders.getStringExtra("type"));
	}

	@Test
	public void showsMyEvaluationsAndFiltersTheBadOnes() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		final MineEvaluationActivity eval = open(MineEvaluationActivity.class, mine(main, R.id.ll_evaluation_area_mine));
		final ListView lv = (ListView) eval.findViewById(R.id.lv_evaluation);
		// The totals and the list both come from the server, so they are polled together; 3 good,
		// 1 middle and 1 poor add up to the 5 in the all tab.
		waitFor("the totals and five evaluations", () -> "(5)".equals(text(eval, R.id.tv_evaluation_all)) && count(lv) == 5);
		assertEquals("(3)", text(eval, R.id.tv_evaluation_good));
		assertEquals("(1)", text(eval, R.id.tv_evaluation_middle));
		assertEquals("(1)", text(eval, R.id.tv_evaluation_poor));
		// The rating bar shows 4 stars, compared with no tolerance.
		assertEquals(4f, ((RatingBar) eval.findViewById(R.id.rb_evaluation)).getRating(), 0f);
		click(eval, R.id.ll_evaluation_poor);
		// The poor tab reloads the list, and only the one poor evaluation is left.
		waitFor("the bad one", () -> count(lv) == 1);
		assertEquals("安装拖了一周", ((com.dorlarel.fmjiaju.bean.EvaluationListBean) rows(lv).getItem(0)).content);
	}

	// ---- promotions, products, cases

	@Test
	public void bossBrowsesThePromotionsOfTheDepartmentsUnderHisAndOpensOne() throws Exception {
		MainActivity main = open(MainActivity.class, login(BOSS));
		MineDiscountActivity discounts = open(MineDiscountActivity.class, workbench(main, R.id.gv_product_platform, "16"));
		final ListView lv = (ListView) discounts.findViewById(R.id.lv_discount);
		waitFor("the three running promotions of the departments under his", () -> count(lv) == 3);
		assertEquals("市场部地推活动", ((PromotionListBean) rows(lv).getItem(0)).title);
		lv.performItemClick(null, 2, 2); // row 1 below the list's header
		Intent next = nextStarted(discounts);
		// The list opens the detail with type sh_propaganda, the same type the sharing test passes
		// by hand.
		assertEquals("sh_propaganda", next.getStringExtra("type"));
		assertEquals("老客户回馈季", next.getStringExtra("title"));
		DiscountDetailActivity detail = open(DiscountDetailActivity.class, next);
		assertEquals("https://203.0.113.10:8080/res/op/gotoActivityDetail.do?id=pm2&isApp=true",
				shadowOf((WebView) detail.findViewById(R.id.wv_discount_detail)).getLastLoadedUrl());
		click(detail, R.id.iv_head_right);
		share(4);
		// Code 4 shares to WEIXIN_CIRCLE with the promotion's title.
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.getPlatform());
		assertEquals("老客户回馈季", ShareAction.lastShare.getTitle());
	}

	/** Picks the category of that name on the level's list, as the filter screen opens it. */
	static void pickCategory(CommodityFilterActivity filter, int level, final String name) throws Exception {
		ListView rowsLv = (ListView) filter.findViewById(R.id.lv_listview_activity);
		// Filter row number level opens the category list for that level: 0 for the first level, 1
		// for the second.
		rowsLv.performItemClick(null, level, level);
		Intent started = nextStarted(filter);
		FilterListActivity list = open(FilterListActivity.class, started);
		final ListView lv = (ListView) list.findViewById(R.id.lv_listview_activity);
		// The categories load from the server, so the list is polled until it is non-empty.
		waitFor("the categories", () -> count(lv) > 0);
		for (int i = 0; i < count(lv); i++) {
			if (name.equals(((FilterListBean) rows(lv).getItem(i)).name)) {
				// Every row with that name is clicked, at its data-row index with no header
				// offset.
				lv.performItemClick(null, i, i);
			}
		}
		// The pick reaches the filter screen only through this replayed result.
		returnResult(filter, started, list);
		// The filter list is measured and laid out at 480×800 after each pick, so its rows are
		// laid out before the next pick or confirm.
		rowsLv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rowsLv.layout(0, 0, 480, 800);
	}

	@Test
	public void filtersProductsByCategorySearchesAndOpensOne() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		CommodityShowActivty show = open(CommodityShowActivty.class, workbench(main, R.id.gv_product_platform, "14"));
		final ListView lv = (ListView) show.findViewById(R.id.lv_goods_show);
		// Unfiltered, the screen lists five products.
		waitFor("all five products", () -> count(lv) == 5);
		click(show, R.id.tv_head_right);
		Intent started = nextStarted(show);
		CommodityFilterActivity filter = open(CommodityFilterActivity.class, started);
		pickCategory(filter, 0, "沙发");
		// Levels are picked top-down, first-level category before second-level one, since a lower
		// level waits for the one above.
		pickCategory(filter, 1, "布艺沙发");
		click(filter, R.id.tv_head_right);
		returnResult(show, started, filter);
		// Confirming hands the choice back to the product list, which reloads to the two fabric
		// sofas.
		waitFor("the two fabric sofas", () -> count(lv) == 2);
		waitForLoads();
		type(show, R.id.head_search_et, "转角");
		click(show, R.id.tv_search_search);
		// Searching 转角 within the filtered list leaves one product.
		waitFor("the one found", () -> count(lv) == 1);
		lv.performItemClick(null, 1, 1);
		Intent page = nextStarted(show);
		assertEquals(FMWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The product opens as a web page of product pd2's detail, passed as the content extra.
		assertEquals("https://203.0.113.10:8080/mob/app/case/gotoProductDetail.do?productId=pd2", page.getStringExtra("content"));
	}

	@Test
	public void filterChangingTheFirstLevelDropsTheLowerOnes() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		CommodityShowActivty show = open(CommodityShowActivty.class, workbench(main, R.id.gv_product_platform, "14"));
		final ListView lv = (ListView) show.findViewById(R.id.lv_goods_show);
		waitFor("all five products", () -> count(lv) == 5);
		click(show, R.id.tv_head_right);
		Intent started = nextStarted(show);
		CommodityFilterActivity filter = open(CommodityFilterActivity.class, started);
		pickCategory(filter, 0, "沙发");
		pickCategory(filter, 1, "布艺沙发");
		// Picking a new first level, 床, drops the 布艺沙发 pick; otherwise beds combined with fabric
		// sofas would match nothing, not two beds.
		pickCategory(filter, 0, "床");
		click(filter, R.id.tv_head_right);
		returnResult(show, started, filter);
		waitFor("the two beds", () -> count(lv) == 2);
	}

	@Test
	public void filterRule_aLowerLevelWaitsForTheOneAbove() throws Exception {
		login(GUIDE);
		CommodityFilterActivity filter = open(CommodityFilterActivity.class, intent(CommodityFilterActivity.class));
		((ListView) filter.findViewById(R.id.lv_listview_activity)).performItemClick(null, 1, 1);
		// Tapping level 1 before level 0 only shows a toast and starts no list screen, so the next
		// started activity is null.
		idle();
		assertEquals("请先选择一级类别", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());
	}

	@Test
	public void casesOpenTheCasePage() throws Exception {
		MainActivity main = open(MainActivity.class, login(GUIDE));
		// Cases open in the FMWebViewActivity page, checked with the same URL and bridge test as
		// the Tuike pages.
		checkWebPage(FMWebViewActivity.class, workbench(main, R.id.gv_product_platform, "15"),
				"https://203.0.113.10:8080//mob/app/case/gotoCase.do");
	}
}
