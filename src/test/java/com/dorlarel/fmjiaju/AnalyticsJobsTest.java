/*
 * Robolectric tests that drive the analytics screens end to end against the stub server reached
 * through server.state(). Each test logs in or opens a screen from the workbench, waits on
 * conditions with waitFor and waitForLoads, taps views, and then checks the rows and texts on
 * screen or the records the server stored. The helpers at the top find lists inside pager pages,
 * count rows without header and footer views, and pick the password for each test phone number.
 * Some tests fill static fields the way the picker screens would leave them, and forgetPicks
 * clears those fields after every test.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dorlarel.fmjiaju.bean.HeroCustListBean;
import com.dorlarel.fmjiaju.bean.HeroSalesListBean;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MarketingMapDetailActivity;
import com.dorlarel.fmjiaju.ui.MarketingMapListDailog;
import com.dorlarel.fmjiaju.ui.MineAchievementActivity;
import com.dorlarel.fmjiaju.ui.MineHeroActivity;
import com.dorlarel.fmjiaju.ui.MineSalesMapActivity;
import com.dorlarel.fmjiaju.ui.ShowMapActivity;

import lecho.lib.hellocharts.view.ColumnChartView;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.ui.CreateTrainActivity;
import com.dorlarel.fmjiaju.ui.TrainDetailActivity;
import com.dorlarel.fmjiaju.ui.TrainManagerActivity;
import com.dorlarel.fmjiaju.ui.TrainPublishDetailActivity;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.dorlarel.fmjiaju.ui.ColleageSinglePickActivity;
import com.dorlarel.fmjiaju.ui.CreateShopPatrolActivity;
import com.dorlarel.fmjiaju.ui.InputPatrolRecordActivity;
import com.dorlarel.fmjiaju.ui.PatrolDetailActivity;
import com.dorlarel.fmjiaju.ui.PatrolListActivity;
import com.dorlarel.fmjiaju.ui.PatrolPlanDetailActivity;
import com.dorlarel.fmjiaju.ui.PatrolShopActivity;
import com.dorlarel.fmjiaju.ui.PatrolStoreListActivity;
import com.dorlarel.fmjiaju.ui.PeriodSettingActivity;
import static org.robolectric.Shadows.shadowOf;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.dorlarel.fmjiaju.bean.CommodityListBean;
import com.dorlarel.fmjiaju.bean.CommodityTypeBean;
import com.dorlarel.fmjiaju.bean.MenuBean;
import com.dorlarel.fmjiaju.ui.CaseInfoActivity;
import com.dorlarel.fmjiaju.ui.CaseListActivity;
import com.dorlarel.fmjiaju.ui.CaseShowActivity;
import com.dorlarel.fmjiaju.ui.CommmodityTypeActivity;
import com.dorlarel.fmjiaju.ui.CommodityDetailActivity;
import com.dorlarel.fmjiaju.ui.DataAnalysisActivity;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.ui.MineCardActivity;
import com.dorlarel.fmjiaju.ui.ProductInfoActivity;
import com.dorlarel.fmjiaju.ui.SaleMapActivity;
import com.dorlarel.fmjiaju.ui.SecondKillActivity;
import com.dorlarel.fmjiaju.ui.VerificationCardActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics area: rankings and maps, the web reports, trainings, store patrols, coupons and
 * flash sale, cases, products and commodities.
 */
public class AnalyticsJobsTest extends ScreenTest {

	/**
	 * Three accounts used by the tests; password() gives each its password, and any other number,
	 * such as GUIDE_S2, gets the guide's.
	 */
	static final String BOSS = "13800000001", MANAGER = "13800000002", GUIDE = "13800000003";

	/** Logs in through the login screen; returns once the identity and the colleagues are stored. */
	static void login(String phone) throws Exception {
		// The intent of the screen the login starts is not used; callers only need the stored
		// login.
		LoginActivity login = typeLogin(phone, password(phone));
		nextStarted(login);
	}

	static String password(String phone) {
		// Example: password(GUIDE_S2) matches neither BOSS nor MANAGER, so it returns "guide888".
		return BOSS.equals(phone) ? "boss888" : MANAGER.equals(phone) ? "store888" : "guide888";
	}

	/** The pickers' picks and the poster live in static fields: leave none behind for the next test. */
	@After
	public void forgetPicks() {
		// These fields are static, so without this cleanup a pick or a poster from one test would
		// carry into the next.
		MyApp.selectList.clear();
		CreateTrainActivity.imageUri = null;
		ShareAction.lastShare = null;
	}

	static Intent intent(Class<?> screen) {
		// Used to open screens directly, without tapping through the screens that would normally
		// start them.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The list of the pager's page (each page inflates the same layout, so ids repeat). */
	static ListView pageList(android.app.Activity screen, int pager, int page, int list) {
		ViewPager vp = (ViewPager) screen.findViewById(pager);
		// The search runs inside the page fragment's own view, because searching the whole
		// activity for the repeated id would not single out the page.
		Fragment f = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page);
		return (ListView) f.getView().findViewById(list);
	}

	static int rows(final ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A list with no adapter yet counts as 0 rows, so waitFor conditions can be polled before
		// the data arrives.
		return a == null ? 0 : a.getCount();
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void heroRankingsRankTheStaffByNewCustomersAndBySales() throws Exception {
		login(GUIDE);
		final MineHeroActivity hero = open(MineHeroActivity.class, intent(MineHeroActivity.class));
		final ListView custs = pageList(hero, R.id.vp_tabpager_mine_hero, 0, R.id.lv_list_hero_sale);
		// The guide sees 6 rows in the customer ranking, the first with 1 new customer.
		waitFor("the customer ranking", () -> rows(custs) == 6);
		HeroCustListBean first = (HeroCustListBean) custs.getAdapter().getItem(0);
		assertEquals("张伟", first.name);
		assertEquals("1", first.custNumber);
		waitForLoads();
		click(hero, R.id.rb_sale_mine_hero);
		final ListView sales = pageList(hero, R.id.vp_tabpager_mine_hero, 1, R.id.lv_list_hero_sale);
		waitFor("the sales ranking", () -> rows(sales) == 6);
		assertEquals("8800", ((HeroSalesListBean) sales.getAdapter().getItem(0)).amount);
		// Today the first and sixth rows both show 8800, so only the month tab can move the top
		// amount to 54400.
		assertEquals("8800", ((HeroSalesListBean) sales.getAdapter().getItem(5)).amount);
		waitForLoads();
		click(hero, R.id.rb_fourth_datetabs);
		waitFor("the month's sales", () -> rows(sales) == 6
				&& "54400".equals(((HeroSalesListBean) sales.getAdapter().getItem(0)).amount));
		assertEquals("第1名", text(hero, R.id.tv_name_hero_rank));
	}

	@Test
	public void storeRankingsOfMyAreaByCustomersAndSales() throws Exception {
		login(MANAGER);
		final MineSalesMapActivity map = open(MineSalesMapActivity.class, intent(MineSalesMapActivity.class));
		final ListView custs = pageList(map, R.id.vp_tabpager_mine_map, 0, R.id.lv_list_hero_sale);
		// The manager's area has 3 stores; on the week tab the first store has 2 customers.
		waitFor("today's store ranking", () -> rows(custs) == 3);
		waitForLoads();
		click(map, R.id.rb_third_datetabs);
		waitFor("the week's store ranking", () -> rows(custs) == 3 && "2".equals(((MapBean) custs.getAdapter().getItem(0)).custNumber));
		assertEquals("新街口旗舰店", ((MapBean) custs.getAdapter().getItem(0)).name);
		waitForLoads();
		click(map, R.id.rb_sale_mine_map);
		final ListView sales = pageList(map, R.id.vp_tabpager_mine_map, 1, R.id.lv_list_hero_sale);
		waitFor("today's sales ranking", () -> rows(sales) == 3);
		waitForLoads();
		click(map, R.id.rb_fourth_datetabs);
		waitFor("the month's sales ranking", () -> rows(sales) == 3
				&& "105300".equals(((MapBean) sales.getAdapter().getItem(2)).custNumber));
		assertEquals("河西万达店", ((MapBean) sales.getAdapter().getItem(1)).name);
		assertEquals("25500", ((MapBean) sales.getAdapter().getItem(1)).custNumber);
	}

	@Test
	public void marketingMapShowsTheStoresAndATappedStoresFiguresAndStaff() throws Exception {
		login(BOSS);
		final ShowMapActivity show = open(ShowMapActivity.class, intent(ShowMapActivity.class));
		final BaiduMap map = ((MapView) show.findViewById(R.id.map)).getMap();
		// The boss sees one marker for each of the 2 stores.
		waitFor("the store markers", () -> map.getOverlays().size() == 2);
		Marker s1 = (Marker) map.getOverlays().get(0);
		assertEquals(32.0415, s1.getPosition().latitude, 1e-6);
		// The marker's click listener is called directly instead of simulating a tap on the map.
		map.getOnMarkerClickListener().onMarkerClick(s1);
		final View popup = map.getInfoWindow().getView();
		waitFor("the store's figures", () -> "新街口旗舰店".equals(((TextView) popup.findViewById(R.id.tv_title)).getText().toString()));
		assertEquals("1", ((TextView) popup.findViewById(R.id.tv_orders)).getText().toString());
		// The popup's detail button starts the store detail screen with the store id "s1".
		popup.findViewById(R.id.look_detail).performClick();
		Intent next = nextStarted(show);
		assertEquals("s1", next.getStringExtra("id"));
		MarketingMapDetailActivity detail = open(MarketingMapDetailActivity.class, next);
		final ListView staff = (ListView) detail.findViewById(R.id.map_worker_list);
		waitFor("the store's staff", () -> rows(staff) == 3);
		// The header's right button opens the ranking as its own screen, whose total row reads 1.
		show.findViewById(R.id.tv_head_right).performClick();
		MarketingMapListDailog ranks = open(MarketingMapListDailog.class, nextStarted(show));
		final ListView list = (ListView) ranks.findViewById(R.id.market_listview);
		waitFor("the ranking of both stores", () -> rows(list) == 2);
		assertEquals("1", text(ranks, R.id.market_tv31_total));
		// The back area closes the ranking screen.
		click(ranks, R.id.market_back_rl);
		assertTrue(ranks.isFinishing());
	}

	@Test
	public void achievementChartsShowMySalesAndTheStores() throws Exception {
		login(MANAGER);
		final MineAchievementActivity ach = openBeforeAnswers(MineAchievementActivity.class, intent(MineAchievementActivity.class));
		waitFor("my sales", () -> "17600".equals(text(ach, R.id.achievement_all_sale)));
		// The column chart sits in page 1 of the achievement pager and shows a single column for
		// today.
		final ColumnChartView sales = (ColumnChartView) ((android.support.v4.app.FragmentPagerAdapter)
				((ViewPager) ach.findViewById(R.id.vp_chart_achievement)).getAdapter()).getItem(1).getView()
				.findViewById(R.id.column_chart_achievement);
		waitFor("today's sales column", () -> sales.getColumnChartData().getColumns().size() == 1);
		waitForLoads();
		// The store tab swaps my own total for the store's total of 89700.
		click(ach, R.id.rb_store_achievement);
		waitFor("the store's sales", () -> "89700".equals(text(ach, R.id.achievement_all_sale)));
	}
	// ---- trainings

	static final String GUIDE_S2 = "13800000006";

	static TrainManagerActivity trainings(String phone) throws Exception {
		// Trainings are reached from the workbench grid through its item "3".
		return open(TrainManagerActivity.class, fromWorkbench(phone, password(phone), R.id.gv_work_platform, "3"));
	}

	/** The training list of the tab (0 received, 1 booked, 2 published). */
	static ListView trainList(TrainManagerActivity screen, int tab) {
		return pageList(screen, R.id.vp_tabpager_viewpager, tab, R.id.lv_lvcompat);
	}

	static int trainRows(ListView lv) {
		// ListViewCompat counts its header and footer views in the adapter; for example an adapter
		// count of 5 with one header and one footer gives 3 trainings.
		return lv.getAdapter().getCount() - ((ListViewCompat) lv).getHeaderViewsCount() - ((ListViewCompat) lv).getFooterViewsCount();
	}

	@Test
	public void trainingsReceivedBookedAndPublishedWithSearch() throws Exception {
		final TrainManagerActivity screen = trainings(GUIDE);
		final ListView received = trainList(screen, 0);
		// Three trainings reach the guide, and the search term cuts them to 1.
		waitFor("the trainings sent to my store and area", () -> trainRows(received) == 3);
		waitForLoads();
		type(screen, R.id.head_search_et, "消防");
		click(screen, R.id.tv_search_search);
		waitFor("the search", () -> trainRows(received) == 1);
		click(screen, R.id.rb_second_middle_head);
		final ListView booked = trainList(screen, 1);
		waitFor("my booking", () -> trainRows(booked) == 1);
		// The first training row sits right after the header views, so it is read at the header
		// count.
		assertEquals("消防安全演练", ((TrainManaListBean) booked.getItemAtPosition(((ListViewCompat) booked).getHeaderViewsCount())).title);
		// The guide has published no trainings.
		assertEquals(0, trainRows(trainList(screen, 2)));
	}

	@Test
	public void bookingATrainingFromTheReceivedList() throws Exception {
		final TrainManagerActivity screen = trainings(GUIDE);
		final ListView received = trainList(screen, 0);
		waitFor("the trainings", () -> trainRows(received) == 3);
		// List position 1 is the first training row after the header, and the next assertion
		// expects it to be t1.
		received.performItemClick(null, 1, 0);
		Intent next = nextStarted(screen);
		assertEquals("t1", ((TrainManaListBean) next.getSerializableExtra("bean")).id);
		final TrainDetailActivity detail = open(TrainDetailActivity.class, next);
		waitFor("the details", () -> "新品衣柜销售培训".equals(text(detail, R.id.tv_title_train_detail)));
		assertEquals("立即预约", text(detail, R.id.bt_status_train_detail));
		click(detail, R.id.bt_status_train_detail);
		waitFor("the booking", () -> "已预约".equals(text(detail, R.id.bt_status_train_detail)));
		// Index 1 is the booking this test adds; t1 already has one booking in the server data. A
		// new booking waits for review with auditStatus "0".
		JsonObject booking = server.state().where("trainingAppointments", "trainingId", "t1").get(1);
		assertEquals("u3", booking.get("userId").getAsString());
		assertEquals("0", booking.get("auditStatus").getAsString());
	}

	@Test
	public void aTrainingsPictureWithADotInItsNameShowsAsAPicture() throws Exception {
		// The second file of t1 is renamed so that the name holds two dots; the detail must still
		// list it as one picture and leave one entry in the file list.
		server.state().find("trainings", "id", "t1").getAsJsonArray("files").get(1).getAsJsonObject().addProperty("name", "样品.灰色.jpg");
		final TrainManagerActivity screen = trainings(GUIDE);
		final ListView received = trainList(screen, 0);
		waitFor("the trainings", () -> trainRows(received) == 3);
		received.performItemClick(null, 1, 0);
		final TrainDetailActivity detail = open(TrainDetailActivity.class, nextStarted(screen));
		final ListView files = (ListView) detail.findViewById(R.id.lv_files_train_detail);
		waitFor("the files", () -> files.getAdapter() != null);
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_imgs_train_detail)).getAdapter().getCount());
		assertEquals(1, files.getAdapter().getCount());
	}

	@Test
	public void publishingATrainingToChosenColleagues() throws Exception {
		final TrainManagerActivity screen = trainings(MANAGER);
		click(screen, R.id.iv_head_right);
		// The header's right button opens a popup menu, and its publish row starts the create
		// screen.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_publish_train_menu).performClick();
		Intent next = nextStarted(screen);
		// the poster as the crop screen leaves it, and the colleague picked in NoticeCollPickActivity
		ConstParam.imgPosterFile.getParentFile().mkdirs();
		// A real 64x40 PNG is written to the poster path, so the form has a file to upload.
		try (FileOutputStream out = new FileOutputStream(ConstParam.imgPosterFile)) {
			Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CreateTrainActivity.imageUri = Uri.fromFile(ConstParam.imgPosterFile);
		// The picked colleague's entry ends up stored as OrgUser "u3", as asserted below.
		MyApp.selectList.add("y13800000003");
		CreateTrainActivity create = open(CreateTrainActivity.class, next);
		type(create, R.id.et_subject_train_publish, "橱柜安装规范");
		// Start and end lie 2 and 3 days ahead, written in the sdf2 format that the form reads
		// back.
		type(create, R.id.tv_start_train_publish, LockDateUtils.sdf2.format(State.daysFromNow(2)));
		type(create, R.id.tv_end_train_publish, LockDateUtils.sdf2.format(State.daysFromNow(3)));
		type(create, R.id.et_address_train_publish, "河西万达店");
		type(create, R.id.et_content_train_publish, "安装步骤与验收");
		click(create, R.id.tv_head_right);
		waitFor("the new training", () -> server.state().find("trainings", "title", "橱柜安装规范") != null);
		JsonObject t = server.state().find("trainings", "title", "橱柜安装规范");
		assertEquals("u2", t.get("createUserId").getAsString());
		assertEquals("u3", t.get("OrgUser").getAsString());
		assertTrue(t.get("path").getAsString().endsWith("poster.png"));
		// After saving, the create screen returns to the training manager.
		assertEquals(TrainManagerActivity.class.getName(), nextStarted(create).getComponent().getClassName());
	}

	/** The manager's first published training, opened from the publish tab. */
	static TrainPublishDetailActivity myPublishedTraining() throws Exception {
		final TrainManagerActivity screen = trainings(MANAGER);
		final ListView published = trainList(screen, 2);
		// The list is checked before and after tapping the publish tab, and then the first row
		// after the header is opened.
		waitFor("my trainings", () -> trainRows(published) == 2);
		waitForLoads();
		click(screen, R.id.rb_third_middle_head);
		waitFor("my trainings again", () -> trainRows(published) == 2);
		published.performItemClick(null, 1, 0);
		final TrainPublishDetailActivity detail = open(TrainPublishDetailActivity.class, nextStarted(screen));
		waitForLoads();
		return detail;
	}

	@Test
	public void managingAPublishedTrainingPassesABookingAndCancels() throws Exception {
		final TrainPublishDetailActivity detail = myPublishedTraining();
		click(detail, R.id.rb_third_middle_head);
		// The third tab of the detail screen shows the bookings, on page 2 of its pager.
		final ListView bookings = pageList(detail, R.id.vp_train_publish_detail, 2, R.id.lv_publish_list);
		waitFor("the bookings", () -> rows(bookings) == 1);
		// The row view is built straight from the adapter, and its left button passes the booking
		// once the dialog is confirmed.
		View row = bookings.getAdapter().getView(0, null, bookings);
		row.findViewById(R.id.tv_left_item_publish).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		// A passed booking gets auditStatus "1" and the reviewer's name.
		waitFor("the booking passed", () -> "1".equals(server.state().find("trainingAppointments", "id", "ta1").get("auditStatus").getAsString()));
		assertEquals("李娜", server.state().find("trainingAppointments", "id", "ta1").get("auditUserName").getAsString());
		click(detail, R.id.iv_head_right);
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_cancel_train_menu).performClick();
		// Cancelling through the menu and the confirm dialog sets the training's mStatus to "0".
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		waitFor("the training cancelled", () -> "0".equals(server.state().find("trainings", "id", "t1").get("mStatus").getAsString()));
	}

	@Test
	public void editingATrainingWithoutATitleIsRefusedAndLeavesNoWait() throws Exception {
		TrainPublishDetailActivity detail = myPublishedTraining();
		click(detail, R.id.iv_head_right);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_edit_train_menu).performClick();
		CreateTrainActivity edit = open(CreateTrainActivity.class, nextStarted(detail));
		// An empty title is refused with a toast, and the wait dialog mwait must not stay on
		// screen after the refusal.
		type(edit, R.id.et_subject_train_publish, "");
		click(edit, R.id.tv_head_right);
		waitFor("the refusal", () -> "通知主题不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.mwait.isShowing());
	}

	@Test
	public void scanningATrainingsCodeSignsMyApprovedBookingIn() throws Exception {
		// This second guide has an approved booking for t2 only, so scanning t1 is refused and
		// scanning t2 signs in.
		TrainManagerActivity trainings = trainings(GUIDE_S2);
		click(trainings, R.id.iv_head_right);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_scan_train_menu).performClick();
		final CaptureActivity capture = open(CaptureActivity.class, nextStarted(trainings));
		showCode(capture, "t1");
		waitFor("the refusal", () -> "您未预约该培训".equals(ShadowToast.getTextOfLatestToast()));
		showCode(capture, "t2");
		// A successful sign-in closes the scan screen and stores isSign "1" and status "2" on
		// booking ta2.
		waitFor("signed in", () -> capture.isFinishing());
		JsonObject booking = server.state().find("trainingAppointments", "id", "ta2");
		assertEquals("1", booking.get("isSign").getAsString());
		assertEquals("2", booking.get("status").getAsString());
	}
	// ---- store patrols

	static PatrolShopActivity patrols(String phone, int tab) throws Exception {
		// Store patrols are reached from the workbench item "5"; tab 0 taps the first middle
		// button, 1 the second and any other value the third.
		PatrolShopActivity shop = open(PatrolShopActivity.class, fromWorkbench(phone, password(phone), R.id.gv_work_platform, "5"));
		click(shop, tab == 0 ? R.id.rb_first_middle_head : tab == 1 ? R.id.rb_second_middle_head : R.id.rb_third_middle_head);
		return shop;
	}

	/** Taps the first row of the tab's list and returns the screen it starts. */
	static Intent firstRow(PatrolShopActivity shop, int tab) throws Exception {
		final ListView lv = pageList(shop, R.id.vp_tabpager_viewpager, tab, R.id.lv_lvcompat);
		// Exactly one row is expected, and the tap goes to the first position after the header
		// views.
		waitFor("the rows", () -> trainRows(lv) == 1);
		lv.performItemClick(null, ((ListViewCompat) lv).getHeaderViewsCount(), 0);
		return nextStarted(shop);
	}

	/** The manager's new patrol plan for 赵磊 at store s2, from tomorrow for that many days. */
	static CreateShopPatrolActivity newPatrolPlan(int days) throws Exception {
		PatrolShopActivity shop = patrols(MANAGER, 2);
		click(shop, R.id.iv_head_right);
		CreateShopPatrolActivity create = open(CreateShopPatrolActivity.class, nextStarted(shop));
		click(create, R.id.ll_executor_area_create_patrol);
		Intent pick = nextStarted(create);
		assertEquals(ColleageSinglePickActivity.class.getName(), pick.getComponent().getClassName());
		// receiveResult hands the create screen the picker's answer, user id u6, without running
		// the picker.
		shadowOf(create).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("userID", "u6"));
		assertEquals("赵磊", text(create, R.id.tv_executor_create_patrol));
		MyApp.selectList.add("s2"); // as PatrolStoreListActivity leaves the stores picked
		// The plan starts tomorrow and ends after the given number of days, written in
		// LockDateUtils.df.
		type(create, R.id.tv_start_create_patrol, LockDateUtils.df.format(State.daysFromNow(1)));
		type(create, R.id.tv_end_create_patrol, LockDateUtils.df.format(State.daysFromNow(days)));
		return create;
	}

	@Test
	public void planningAStorePatrolForAColleague() throws Exception {
		CreateShopPatrolActivity create = newPatrolPlan(20);
		click(create, R.id.bt_save_create_patrol);
		waitFor("the plan saved", () -> server.state().where("patrols", "userId", "u6").size() == 1);
		JsonObject plan = server.state().where("patrols", "userId", "u6").get(0);
		assertEquals("u2", plan.get("createUserId").getAsString());
		// A plan that is not repeated has cycleType 0.
		assertEquals(0, plan.get("cycleType").getAsInt());
		// The records link as patrol, then patrolCycles by patrolId, then patrolResults by
		// cycleId; the result holds store s2.
		String cycle = server.state().where("patrolCycles", "patrolId", plan.get("id").getAsString()).get(0).get("id").getAsString();
		assertEquals("s2", server.state().where("patrolResults", "cycleId", cycle).get(0).get("storeId").getAsString());
	}

	@Test
	public void tappingAllInTheStorePickerPicksEveryStore() throws Exception {
		PatrolShopActivity shop = patrols(MANAGER, 2);
		click(shop, R.id.iv_head_right);
		CreateShopPatrolActivity create = open(CreateShopPatrolActivity.class, nextStarted(shop));
		click(create, R.id.ll_store_area_create_patrol);
		PatrolStoreListActivity stores = open(PatrolStoreListActivity.class, nextStarted(create));
		waitForLoads();
		// The "all" row picks both stores of the area into MyApp.selectList and labels them as 2
		// stores.
		click(stores, R.id.ll_all_area_store_list);
		assertEquals(2, MyApp.selectList.size());
		assertEquals("全部门店,2家门店", text(stores, R.id.tv_store_list));
	}

	@Test
	public void repeatingPatrolPlanTakesThePeriodPickedInItsRow() throws Exception {
		CreateShopPatrolActivity create = newPatrolPlan(60);
		// The checkbox turns the plan into a repeating one, and the period row then opens
		// PeriodSettingActivity.
		click(create, R.id.cb_create_patrol);
		assertEquals("重复", text(create, R.id.tv_period_type_create_patrol));
		click(create, R.id.ll_setperoid_area_create_patrol);
		Intent toPeriod = nextStarted(create);
		PeriodSettingActivity period = open(PeriodSettingActivity.class, toPeriod);
		final ListView days = (ListView) period.findViewById(R.id.lv_period_setting);
		// List position 2 is the 3rd day of the month.
		days.performItemClick(null, 2, 2);
		waitFor("the 3rd ticked", () -> days.getChildCount() > 2
				&& ((CheckBox) days.getChildAt(2).findViewById(R.id.cb_item_period_select)).isChecked());
		click(period, R.id.tv_head_right);
		// The period screen's own result code and intent are handed back to the create screen,
		// which then shows "每月3号".
		shadowOf(create).receiveResult(toPeriod, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
		assertEquals("每月3号", text(create, R.id.tv_period_create_patrol));
		click(create, R.id.bt_save_create_patrol);
		waitFor("the plan saved", () -> server.state().where("patrols", "userId", "u6").size() == 1);
		JsonObject plan = server.state().where("patrols", "userId", "u6").get(0);
		// A monthly period is stored as cycleType 3 with cycleValue "3".
		assertEquals(3, plan.get("cycleType").getAsInt());
		assertEquals("3", plan.get("cycleValue").getAsString());
	}

	@Test
	public void reviewingMyPatrolPlansAndEndingOne() throws Exception {
		PatrolShopActivity shop = patrols(MANAGER, 2);
		PatrolPlanDetailActivity plan = open(PatrolPlanDetailActivity.class, firstRow(shop, 2));
		assertEquals("张伟", text(plan, R.id.tv_executor_inspectplan_detail));
		assertEquals("新街口旗舰店,河西万达店", text(plan, R.id.tv_store_inspectplan_detail));
		assertEquals("每周星期一", text(plan, R.id.tv_period_inspectplan_detail));
		// The left button ends the plan, which leaves the patrol with status 2.
		click(plan, R.id.bt_left_inspectplan_detail);
		waitFor("the plan ended", () -> 2 == server.state().find("patrols", "id", "pt1").get("status").getAsInt());
	}

	/** The guide's first round, its first store's record screen, once its score items are shown. */
	static InputPatrolRecordActivity patrolInput() throws Exception {
		PatrolShopActivity shop = patrols(GUIDE, 0);
		final PatrolListActivity round = open(PatrolListActivity.class, firstRow(shop, 0));
		final ListView stores = (ListView) round.findViewById(R.id.lv_patrol_list);
		// The guide's first round holds 2 stores, and tapping the first opens its record screen.
		waitFor("the round's stores", () -> rows(stores) == 2);
		stores.performItemClick(null, 0, 0);
		InputPatrolRecordActivity input = open(InputPatrolRecordActivity.class, nextStarted(round));
		final ViewGroup table = (ViewGroup) input.findViewById(R.id.lv_table_input_insrecord);
		// The table has one child per score item plus one more at index 0, which is why the loops
		// below start at 1.
		waitFor("the score items", () -> table.getChildCount() == 1 + server.state().settings.getAsJsonArray("patrolScoreItems").size());
		return input;
	}

	@Test
	public void carryingOutAPatrolRecordsScoresAndRemark() throws Exception {
		InputPatrolRecordActivity input = patrolInput();
		assertEquals("新街口旗舰店", text(input, R.id.tv_store_input_insrecord));
		final ViewGroup table = (ViewGroup) input.findViewById(R.id.lv_table_input_insrecord);
		// Row i gets rating i + 1, so row 3, which is score index 2, gets 4, the value checked at
		// the end.
		for (int i = 1; i < table.getChildCount(); i++) {
			((RatingBar) table.getChildAt(i).findViewById(R.id.rb_second_item_insinput_table)).setRating(i + 1);
		}
		// The remark field gets focus before typing, as a user's tap would give it.
		input.findViewById(R.id.et_remark_innput_insrecord).requestFocus();
		type(input, R.id.et_remark_innput_insrecord, "陈列整齐");
		click(input, R.id.tv_head_right);
		waitFor("the result recorded", () -> 1 == server.state().find("patrolResults", "id", "pr1").get("status").getAsInt());
		JsonObject result = server.state().find("patrolResults", "id", "pr1");
		assertEquals("陈列整齐", result.get("content").getAsString());
		assertEquals(4, result.getAsJsonArray("scores").get(2).getAsJsonObject().get("value").getAsInt());
	}

	@Test
	public void ratingsGivenAfterTheRemarkAreSent() throws Exception {
		InputPatrolRecordActivity input = patrolInput();
		final ViewGroup table = (ViewGroup) input.findViewById(R.id.lv_table_input_insrecord);
		input.findViewById(R.id.et_remark_innput_insrecord).requestFocus();
		type(input, R.id.et_remark_innput_insrecord, "陈列整齐");
		// Same ratings as the previous test, but set after the remark is typed; score index 2 must
		// still arrive as 4.
		for (int i = 1; i < table.getChildCount(); i++) {
			((RatingBar) table.getChildAt(i).findViewById(R.id.rb_second_item_insinput_table)).setRating(i + 1);
		}
		click(input, R.id.tv_head_right);
		waitFor("the result recorded", () -> 1 == server.state().find("patrolResults", "id", "pr1").get("status").getAsInt());
		assertEquals(4, server.state().find("patrolResults", "id", "pr1").getAsJsonArray("scores").get(2).getAsJsonObject().get("value").getAsInt());
	}

	@Test
	public void inspectingPatrolResultsShowsDoneOnesOnly() throws Exception {
		PatrolShopActivity shop = patrols(MANAGER, 1);
		final PatrolListActivity round = open(PatrolListActivity.class, firstRow(shop, 1));
		final ListView stores = (ListView) round.findViewById(R.id.lv_patrol_list);
		waitFor("the round's stores", () -> rows(stores) == 2);
		stores.performItemClick(null, 0, 0);
		// The round's first store is not finished yet, so tapping it only shows a toast, while the
		// second store opens its detail with a total of 12 points.
		assertEquals("此巡店尚未完成,无法查看详情", ShadowToast.getTextOfLatestToast());
		stores.performItemClick(null, 1, 0);
		PatrolDetailActivity detail = open(PatrolDetailActivity.class, nextStarted(round));
		assertEquals("12分", text(detail, R.id.tv_status_patrol_detail));
		assertEquals("张伟", text(detail, R.id.tv_executor_patrol_detail));
		assertEquals("样品区灯光需维修", text(detail, R.id.tv_remark_patrol_detail));
	}
	// ---- web reports, coupons, flash sale, region map

	/** Calls the page's JavaScript bridge "app" the way the page would. */
	static void callPage(android.webkit.WebView wv, String method, int arg) throws Exception {
		// The page's bridge is the object the WebView registered under "app"; its int method is
		// found and called by reflection, and setAccessible allows the call even when the bridge's
		// class is not public.
		Object bridge = shadowOf(wv).getJavascriptInterface("app");
		java.lang.reflect.Method m = bridge.getClass().getMethod(method, int.class);
		m.setAccessible(true);
		m.invoke(bridge, arg);
	}

	@Test
	public void bossReportOpensTheReportPageWithMyIdFromTheWorkbench() throws Exception {
		LoginActivity login = typeLogin(BOSS, "boss888");
		MainActivity main = open(MainActivity.class, nextStarted(login));
		click(main, R.id.rb_platform_main);
		final GridView stats = (GridView) main.findViewById(R.id.gv_statistics_platform);
		// The boss's statistics grid has 4 items, and item 2 opens the report page with the user
		// id u1 as a parameter.
		waitFor("the statistics menus", () -> stats.getAdapter().getCount() == 4);
		stats.performItemClick(null, 2, 0);
		Intent next = nextStarted(main);
		assertEquals("https://203.0.113.10:8080/bossmgr/index.jsp?lockUserID=u1", next.getStringExtra("content"));
		FMWebViewActivity web = open(FMWebViewActivity.class, next);
		android.webkit.WebView wv = (android.webkit.WebView) web.findViewById(R.id.product_info_webView);
		assertEquals("https://203.0.113.10:8080/bossmgr/index.jsp?lockUserID=u1", shadowOf(wv).getLastLoadedUrl());
		// goback(1) from the page closes the web screen.
		callPage(wv, "goback", 1);
		assertTrue(web.isFinishing());
	}

	@Test
	public void dataAnalysisPageLoadsTheReportAndItsBridgeClosesTheScreen() throws Exception {
		login(BOSS);
		DataAnalysisActivity data = open(DataAnalysisActivity.class, intent(DataAnalysisActivity.class));
		android.webkit.WebView wv = (android.webkit.WebView) data.findViewById(R.id.wv_data_analysis);
		assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("https://app.vendor.example/bossmgr/index.jsp?t="));
		// goback(0) leaves the screen open, and only goback(1) closes it.
		callPage(wv, "goback", 0);
		assertTrue(!data.isFinishing());
		callPage(wv, "goback", 1);
		assertTrue(data.isFinishing());
	}

	@Test
	public void verifyingACouponByScanOrByTypedNumber() throws Exception {
		login(MANAGER);
		MineCardActivity card = open(MineCardActivity.class, intent(MineCardActivity.class));
		// A typed number that contains a Chinese character is refused before any lookup.
		type(card, R.id.et_cardnum_card, "卡12");
		click(card, R.id.bt_next_card);
		assertEquals("卡号不能包含汉字", ShadowToast.getTextOfLatestToast());
		click(card, R.id.iv_scan_card);
		CaptureActivity capture = open(CaptureActivity.class, nextStarted(card));
		// The scanned code is passed on to the verification screen as "cardnum".
		showCode(capture, "QJ20240001");
		Intent next = nextStarted(capture);
		assertEquals("QJ20240001", next.getStringExtra("cardnum"));
		VerificationCardActivity verify = open(VerificationCardActivity.class, next);
		assertEquals("QJ20240001", text(verify, R.id.tv_num_verification_card));
		click(verify, R.id.bt_verify_verification_card);
		// After the dialog is confirmed, the button reads "完成" and the success text becomes
		// visible.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_verification).performClick();
		assertEquals("完成", text(verify, R.id.bt_verify_verification_card));
		assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_success_verification_card).getVisibility());
	}

	@Test
	public void flashSaleIsSharedToWechatWithItsLink() throws Exception {
		// The flash sale is reached from the product grid through its item "17".
		SecondKillActivity kill = open(SecondKillActivity.class, fromWorkbench(MANAGER, password(MANAGER), R.id.gv_product_platform, "17"));
		click(kill, R.id.iv_head_right);
		GridView platforms = (GridView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.gv_view);
		// The share grid is searched for the item whose code is 3 rather than relying on its
		// position; the share it starts must name WEIXIN.
		for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
			if (((MenuBean) platforms.getAdapter().getItem(i)).code == 3) {
				platforms.performItemClick(null, i, 0);
			}
		}
		// ShareAction.lastShare is set once the share is handed over, which the test waits for
		// before checking the platform and the link.
		waitFor("the share", () -> ShareAction.lastShare != null);
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.getPlatform());
		assertTrue(ShareAction.lastShare.getTargetUrl().startsWith("http://share.example/"));
	}

	@Test
	public void regionMapOpensTheMarketingMap() throws Exception {
		login(BOSS);
		SaleMapActivity region = open(SaleMapActivity.class, intent(SaleMapActivity.class));
		// The region screen's header button opens the marketing map.
		click(region, R.id.iv_head_right);
		assertEquals(ShowMapActivity.class.getName(), nextStarted(region).getComponent().getClassName());
	}

	// ---- cases, products, commodities

	@Test
	public void browsingCasesByTypeAndSubtypeToACase() throws Exception {
		login(MANAGER);
		CaseShowActivity show = open(CaseShowActivity.class, intent(CaseShowActivity.class));
		final GridView types = (GridView) show.findViewById(R.id.gv_case_show);
		// There are 2 case types; type 0 lists 2 cases, and its second subtype lists 1.
		waitFor("the case types", () -> types.getAdapter().getCount() == 2);
		types.performItemClick(null, 0, 0);
		CaseListActivity list = open(CaseListActivity.class, nextStarted(show));
		final ListView cases = (ListView) list.findViewById(R.id.xlv_content_second_case);
		waitFor("the first subtype's cases", () -> rows(cases) == 2);
		((ListView) list.findViewById(R.id.lv_menu_second_case)).performItemClick(null, 1, 0);
		waitFor("the second subtype's cases", () -> rows(cases) == 1);
		cases.performItemClick(null, 0, 0);
		CaseInfoActivity info = open(CaseInfoActivity.class, nextStarted(list));
		assertEquals("胡桃木博古架", text(info, R.id.tv_content_caseinfo_detail));
	}

	@Test
	public void commodityCategoriesOfMyStoreAndACommoditysSpecs() throws Exception {
		login(GUIDE);
		// The "type" extra carries the store id s1; the two categories hold 2 and 0 commodities.
		CommmodityTypeActivity types = open(CommmodityTypeActivity.class, intent(CommmodityTypeActivity.class).putExtra("type", "s1"));
		final ExpandableListView elv = (ExpandableListView) types.findViewById(R.id.elv_commodity_type);
		waitFor("the categories", () -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() == 2);
		CommodityTypeBean cabinets = (CommodityTypeBean) elv.getExpandableListAdapter().getGroup(0);
		assertEquals(Integer.valueOf(2), cabinets.materialnum);
		assertEquals(Integer.valueOf(0), ((CommodityTypeBean) elv.getExpandableListAdapter().getGroup(1)).materialnum);
		// The commodity bean is built here so the detail screen can be opened directly, and its
		// title then shows the name with the first spec.
		CommodityListBean wardrobe = new CommodityListBean();
		wardrobe.code = "YG-01";
		wardrobe.name = "推拉门衣柜";
		wardrobe.storeid = "s1";
		wardrobe.minprice = 5200;
		wardrobe.maxprice = 6800;
		wardrobe.standard = 1;
		wardrobe.isline = 1;
		wardrobe.isnew = 1;
		wardrobe.ishot = 1;
		wardrobe.isrecommend = 0;
		Intent detail = intent(CommodityDetailActivity.class).putExtra("bean", wardrobe).putExtra("type", "s1");
		final CommodityDetailActivity goods = open(CommodityDetailActivity.class, detail);
		waitFor("the first spec", () -> "推拉门衣柜 两门".equals(text(goods, R.id.tv_title_goods_detail)));
	}

	@Test
	public void productInfoShowsTheCategorysProducts() throws Exception {
		login(GUIDE);
		// The product screen is opened for category pc1 and shows that category's product.
		final ProductInfoActivity product = openBeforeAnswers(ProductInfoActivity.class,
				intent(ProductInfoActivity.class).putExtra("categoryId", "pc1"));
		waitFor("the product", () -> "云朵布艺沙发".equals(text(product, R.id.tv_des_image_product_info)));
	}
	// ---- rules the jobs rest on

	@Test
	public void rankingsAndMapNarrowToMyStoreForStoreStaff() throws Exception {
		login(GUIDE);
		MineHeroActivity hero = open(MineHeroActivity.class, intent(MineHeroActivity.class));
		final ListView custs = pageList(hero, R.id.vp_tabpager_mine_hero, 0, R.id.lv_list_hero_sale);
		waitFor("the area ranking", () -> rows(custs) == 6);
		waitForLoads();
		// The second tab narrows the ranking to the guide's own store: 4 rows, the fourth of which
		// (index 3) shows the total.
		click(hero, R.id.rb_second_middle_head);
		waitFor("my store's ranking", () -> rows(custs) == 4);
		assertEquals("合计：1位", ((TextView) custs.getAdapter().getView(3, null, custs).findViewById(R.id.tv_money_hero_list)).getText().toString());
		ShowMapActivity show = open(ShowMapActivity.class, intent(ShowMapActivity.class));
		final BaiduMap map = ((MapView) show.findViewById(R.id.map)).getMap();
		// The guide's map shows one marker, carrying the store id s1 under "shopid".
		waitFor("my store's marker", () -> map.getOverlays().size() == 1);
		assertEquals("s1", ((Marker) map.getOverlays().get(0)).getExtraInfo().getString("shopid"));
	}

	@Test
	public void receivedTrainingsShowOpenAttendedAndCancelled() throws Exception {
		// t2 is set to cancelled before the screen opens, so the three rows show open, cancelled
		// and attended in that order.
		server.state().find("trainings", "id", "t2").addProperty("mStatus", "0");
		final TrainManagerActivity screen = trainings(GUIDE);
		final ListView received = trainList(screen, 0);
		waitFor("the trainings", () -> trainRows(received) == 3);
		int first = ((ListViewCompat) received).getHeaderViewsCount();
		String[] states = new String[3];
		for (int i = 0; i < 3; i++) {
			View row = received.getAdapter().getView(first + i, null, received);
			states[i] = ((TextView) row.findViewById(R.id.tv_status_item_train)).getText().toString();
		}
		assertEquals("[可预约, 已取消, 已参加]", java.util.Arrays.toString(states));
	}

	@Test
	public void formsRefuseMissingPosterAndPastPatrolStart() throws Exception {
		login(MANAGER);
		// With no poster URI the training form refuses to save.
		CreateTrainActivity.imageUri = null;
		CreateTrainActivity create = open(CreateTrainActivity.class, intent(CreateTrainActivity.class));
		type(create, R.id.et_subject_train_publish, "无海报培训");
		click(create, R.id.tv_head_right);
		waitFor("the refusal", () -> "请选择海报".equals(ShadowToast.getTextOfLatestToast()));
		CreateShopPatrolActivity patrol = open(CreateShopPatrolActivity.class, intent(CreateShopPatrolActivity.class));
		click(patrol, R.id.ll_executor_area_create_patrol);
		shadowOf(patrol).receiveResult(nextStarted(patrol), android.app.Activity.RESULT_OK, new Intent().putExtra("userID", "u3"));
		MyApp.selectList.add("s1");
		// A patrol starting yesterday is refused; the table counts show that neither form saved
		// anything.
		type(patrol, R.id.tv_start_create_patrol, LockDateUtils.df.format(State.daysFromNow(-1)));
		click(patrol, R.id.bt_save_create_patrol);
		assertEquals("开始时间不能早于今天", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.state().table("patrols").size());
		assertEquals(3, server.state().table("trainings").size());
	}
}
