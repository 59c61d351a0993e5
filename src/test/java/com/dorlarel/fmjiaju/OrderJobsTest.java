/*
 * Robolectric tests for the order screens: the offline order list and its detail tabs, order
 * audits, the web review pages opened from the workbench, the older order lists, online order
 * tabs, install and problem reports, and the delivery code popup. login chooses the password for
 * one of three accounts and returns the intent the login screen starts. rows, recycler, text, page
 * and order let tests count list rows without headers and footers, find a pull-to-refresh
 * RecyclerView, read labels, reach a ViewPager page's view and fetch an order record from the
 * server's state. keepImagesOnLoopback must run before the screens whose sample rows load pictures
 * from outside hosts, and checkWebPage checks a web page intent through the page's JavaScript
 * bridge.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.ui.FMOrderListActivity;
import com.dorlarel.fmjiaju.ui.FmOrderAuditActivity;
import com.dorlarel.fmjiaju.ui.FmOrderInfoActivity;
import com.dorlarel.fmjiaju.bean.OrgMenuBean;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.dialog.InputDeliveryCodePop;
import com.dorlarel.fmjiaju.ui.CreateInstallReportActivity;
import com.dorlarel.fmjiaju.ui.DeliveryConfirmActivity;
import com.dorlarel.fmjiaju.ui.InstallReportActivity;
import com.dorlarel.fmjiaju.ui.InstallReportDetailActivity;
import com.dorlarel.fmjiaju.ui.InstallReportRecordActivity;
import com.dorlarel.fmjiaju.ui.OrderLogisticsActivity;
import com.dorlarel.fmjiaju.ui.QuestionReportActivity;
import com.dorlarel.fmjiaju.ui.QuestionReportDetailActivity;
import com.dorlarel.fmjiaju.ui.QuestionReportSubmitActivity;
import com.dorlarel.fmjiaju.ui.DeliveryActivity;
import com.dorlarel.fmjiaju.ui.MineOrderListActivity;
import com.dorlarel.fmjiaju.ui.OfflineOrderDetailActivity;
import com.dorlarel.fmjiaju.ui.OnlineOrderDetailActivity;
import com.dorlarel.fmjiaju.ui.OrderSearchActivity;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.dorlarel.fmjiaju.ui.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import stubserver.State;

/** The order jobs: offline FM orders, web review pages, the old order screens, reports. */
public class OrderJobsTest extends ScreenTest {

	/**
	 * Phone numbers of the three accounts used below; login maps each one to its password.
	 */
	static final String BOSS = "13800000001", MANAGER = "13800000002", GUIDE = "13800000003";

	/** Logs in through the login screen and waits until the identity is stored. */
	static Intent login(String phone) throws Exception {
		// Any phone other than the boss or manager number gets the guide's password.
		String password = BOSS.equals(phone) ? "boss888" : MANAGER.equals(phone) ? "store888" : "guide888";
		LoginActivity login = typeLogin(phone, password);
		return nextStarted(login);
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static RecyclerView recycler(ViewGroup pull) {
		// The pull-to-refresh container holds its RecyclerView among other children, so the first
		// RecyclerView child is returned.
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof RecyclerView) {
				return (RecyclerView) pull.getChildAt(i);
			}
		}
		// The test fails with a clear message when the layout has no RecyclerView.
		throw new AssertionError("no RecyclerView");
	}

	/** Rows of a list with a pull header (ListViewCompat): the adapter's count less header and footer. */
	static int rows(ListView lv) {
		// A list whose adapter has not been set yet counts 0 rows; an adapter with 22 items, one
		// header and one footer gives 20.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	JsonObject order(String id) {
		return server.state().find("orders", "id", id);
	}

	@Test
	public void listsMyOfflineOrdersSearchesAndOpensOne() throws Exception {
		// A guide with empty type and id extras sees their own five orders, and a customer-name
		// search must narrow the list to one.
		login(GUIDE);
		Intent in = intent(FMOrderListActivity.class).putExtra("type", "").putExtra("id", "");
		final FMOrderListActivity list = open(FMOrderListActivity.class, in);
		final RecyclerView rv = recycler((ViewGroup) list.findViewById(R.id.recyclerView));
		waitFor("my five orders", () -> rv.getAdapter().getItemCount() == 5);
		// The first load must be finished before searching, so a late answer cannot replace the
		// search result.
		waitForLoads();
		type(list, R.id.head_search_et, "林芳");
		click(list, R.id.tv_search_search);
		waitFor("the one found", () -> rv.getAdapter().getItemCount() == 1);
		// The RecyclerView creates its child views only during layout, so it is measured and laid
		// out at a fixed size before getChildAt(0) is used.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		assertEquals("订单号:FM20240002", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_ordernum_item_fmorder_list)).getText().toString());
		rv.getChildAt(0).performClick();
		Intent next = nextStarted(list);
		assertEquals(FmOrderInfoActivity.class.getName(), next.getComponent().getClassName());
		// Orders opened from this list use type 2, the plain viewing mode, as the other tests also
		// open them.
		assertEquals(2, next.getIntExtra("type", -1));
		assertEquals("o02", ((FmOrderBean) next.getSerializableExtra("bean")).id);
	}

	static Intent orderInfo(FmOrderBean bean, int type) {
		// Builds the intent the order screens send to the order detail; type picks the mode, and
		// the tests use 0 for audit and 2 for viewing.
		Intent in = intent(FmOrderInfoActivity.class).putExtra("type", type);
		in.putExtra("bean", bean);
		return in;
	}

	static FmOrderBean bean(String id, String code, int status) {
		// Only the fields the detail screen shows in its header are filled; the status decides how
		// many step dots appear.
		FmOrderBean b = new FmOrderBean();
		b.id = id;
		b.orderCode = code;
		b.status = status;
		b.custName = "陈晓明";
		b.salerFName = "张伟";
		b.salerSName = "";
		return b;
	}

	@Test
	public void orderDetailsShowEveryTabFromTheServer() throws Exception {
		login(MANAGER);
		// A manager opens order o05 at status 15 and visits every step tab, each of which must
		// load its own data from the server.
		final FmOrderInfoActivity info = open(FmOrderInfoActivity.class, orderInfo(bean("o05", "FM20240005", 15), 2));
		assertEquals("订单号：FM20240005", text(info, R.id.tv_ordernum_fmorder_info));
		// seven steps: seven dots, and the two spare ones hidden
		assertEquals(View.VISIBLE, info.findViewById(R.id.dot7).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.dot8).getVisibility());
		final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) info.findViewById(R.id.vp_fmorder_info);
		// charges, measures, (order), audits, product groups, install notices, return visits
		final int[] rowsPerTab = {2, 1, -1, 1, 2, 1, 1};
		int[] steps = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7};
		for (int i = 0; i < rowsPerTab.length; i++) {
			click(info, steps[i]);
			// Clicking step i must move the pager to page i.
			assertEquals(i, vp.getCurrentItem());
			final int tab = i;
			waitFor("tab " + i, () -> {
				View page = page(vp, tab);
				// A page's view exists only after its fragment has been created, so a null page
				// means that tab is not ready yet.
				if (page == null) {
					return false;
				}
				if (tab == 2) {
					return "9900".equals(((TextView) page.findViewById(R.id.tv_contamout_fmorder_order)).getText().toString());
				}
				if (tab == 4) {
					// The product-group tab uses an expandable list, checked by its two groups.
					return ((ExpandableListView) page.findViewById(R.id.elv_fmorder_order)).getExpandableListAdapter().getGroupCount() == 2;
				}
				return rows((ListView) page.findViewById(R.id.lv_lvcompat)) == rowsPerTab[tab];
			});
		}
	}

	@Test
	public void returnVisitsShowEachVisitOnceAfterLoadingMore() throws Exception {
		// Twenty extra return visits, cb2 to cb21, are added to o05, so with the one already
		// seeded there are 21: a first page of 20 and one more after loading more.
		for (int i = 2; i <= 21; i++) {
			JsonObject cb = MyApp.getGson().fromJson("{\"orderId\":\"o05\",\"createUserName\":\"李娜\",\"createTime\":\"2024-01-01 10:00\",\"remarks\":[{\"服务态度\":\"满意\"}]}", JsonObject.class);
			cb.addProperty("id", "cb" + i);
			server.state().table("orderCallbacks").add(cb);
		}
		login(MANAGER);
		final FmOrderInfoActivity info = open(FmOrderInfoActivity.class, orderInfo(bean("o05", "FM20240005", 15), 2));
		final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) info.findViewById(R.id.vp_fmorder_info);
		click(info, R.id.img7);
		// The first page must show exactly 20 rows before more are loaded.
		waitFor("the first page of return visits", () -> page(vp, 6) != null && rows((ListView) page(vp, 6).findViewById(R.id.lv_lvcompat)) == 20);
		waitForLoads();
		final ListView lv = (ListView) page(vp, 6).findViewById(R.id.lv_lvcompat);
		((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick(); // 查看更多
		// Loading more must add only the missing visit, giving 21 and not a repeated page.
		waitFor("the last return visit", () -> rows(lv) == 21);
		// The count is checked again after every load has finished, so a late or repeated answer
		// adding rows twice would fail here.
		waitForLoads();
		assertEquals(21, rows(lv));
	}

	@Test
	public void managerPassesAnOrderAuditToTheNextStage() throws Exception {
		login(MANAGER);
		// The manager's audit list shows the store's orders waiting for audit; passing one must
		// move it to status 5 and record the audit under the manager.
		final FmOrderAuditActivity audit = open(FmOrderAuditActivity.class, intent(FmOrderAuditActivity.class));
		final ListView lv = (ListView) audit.findViewById(R.id.lv_lvcompat);
		waitFor("three orders to audit in the store", () -> rows(lv) == 3);
		int at = -1;
		for (int i = 0; i < 3; i++) {
			// Adapter positions start after the header at 0, so data row i sits at i + 1.
			if ("o01".equals(((FmOrderBean) lv.getAdapter().getItem(i + 1)).id)) {
				at = i + 1;
			}
		}
		lv.performItemClick(null, at, at);
		Intent next = nextStarted(audit);
		// Orders opened from the audit list use type 0, the audit mode, whose head button opens
		// the audit popup.
		assertEquals(0, next.getIntExtra("type", -1));
		final FmOrderInfoActivity info = open(FmOrderInfoActivity.class, next);
		click(info, R.id.tv_head_right);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) pop.getContentView().findViewById(R.id.et_remark_audit_pop)).setText("设计确认");
		pop.getContentView().findViewById(R.id.bt_ok_audit_pop).performClick();
		waitFor("the audit saved and the screen closed", info::isFinishing);
		assertEquals(5, order("o01").get("status").getAsInt());
		JsonObject kept = server.state().where("orderAudits", "orderId", "o01").get(0);
		assertEquals("u2", State.str(kept, "userId"));
		assertEquals("设计确认", State.str(kept, "remarks"));
		// and it is in the audited tab now, beside the seeded audit
		audit.findViewById(R.id.rb_second_middle_head).performClick();
		waitFor("the audited tab", () -> rows(lv) == 2);
		assertEquals("o01", ((FmOrderBean) lv.getAdapter().getItem(1)).id);
	}

	@Test
	public void orderCentreListsTheOrdersOfAStatusAndOpensOne() throws Exception {
		login(MANAGER);
		// The type extra lists the statuses to show, so only the store's orders at stage 4 or 5
		// are loaded.
		final OrderListActivity list = open(OrderListActivity.class, intent(OrderListActivity.class).putExtra("type", "4,5"));
		final ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitFor("the store's orders at stage 4 or 5", () -> rows(lv) == 2);
		// Position 1 is the first data row, after the header.
		lv.performItemClick(null, 1, 1);
		Intent next = nextStarted(list);
		assertEquals(FmOrderInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("type", -1));
	}

	/** Opens the page in FMWebViewActivity as the app does and checks the WebView got it and the page's "app" bridge closes it. */
	static void checkWebPage(Intent web, String url) throws Exception {
		assertEquals(FMWebViewActivity.class.getName(), web.getComponent().getClassName());
		// The page URL travels in the content extra and must reach the WebView unchanged.
		assertEquals(url, web.getStringExtra("content"));
		FMWebViewActivity page = open(FMWebViewActivity.class, web);
		WebView wv = (WebView) page.findViewById(R.id.product_info_webView);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		// The page talks to the app through a JavaScript interface registered as app.
		Object bridge = shadowOf(wv).getJavascriptInterface("app");
		java.lang.reflect.Method goback = bridge.getClass().getMethod("goback", int.class);
		// The bridge's class need not be public, so the method is made accessible before it is
		// called by reflection.
		goback.setAccessible(true);
		// goback with 0 leaves the screen open, while 1 must finish it.
		goback.invoke(bridge, 0);
		assertFalse(page.isFinishing());
		goback.invoke(bridge, 1);
		assertTrue(page.isFinishing());
		// getMethod throws NoSuchMethodException when the bridge has no takeImages method, so this
		// line only checks that it exists.
		bridge.getClass().getMethod("takeImages");
	}

	@Test
	public void addChargeOpensTheChargePageForTheOrderAndUser() throws Exception {
		// The guide sees an add-charge button on the order, and its page URL must carry the order
		// id and the guide's user id.
		login(GUIDE);
		FmOrderInfoActivity info = open(FmOrderInfoActivity.class, orderInfo(bean("o01", "FM20240001", 4), 2));
		assertEquals("新增收费信息", text(info, R.id.tv_head_right));
		click(info, R.id.tv_head_right);
		checkWebPage(nextStarted(info), "https://203.0.113.1:8080/fmjj/fmjj/template/addcharge.jsp?orderId=o01&userId=u3");
	}

	@Test
	public void workbenchOrderItemsOpenTheReviewPagesWithTheUsersId() throws Exception {
		// The boss's workbench is opened from the login's intent and must offer seven order items.
		MainActivity main = open(MainActivity.class, login(BOSS));
		final GridView gv = (GridView) main.findViewById(R.id.gv_order_platform);
		waitFor("the boss's seven order items", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 7);
		String base = "https://203.0.113.10:8080/fmjj/fmjj/template/";
		// Web pages expected for each menu code; code 21 opens the native audit screen instead.
		Map<String, String> pages = new HashMap<String, String>();
		pages.put("19", "chargereviewlist.jsp");
		pages.put("20", "timeapprovelist.jsp");
		pages.put("22", "invoicelist.jsp");
		pages.put("23", "orderlist.jsp");
		pages.put("24", "pickinglist.jsp");
		pages.put("26", "discountapprovelist.jsp");
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			String code = ((OrgMenuBean) gv.getAdapter().getItem(i)).code;
			gv.performItemClick(null, i, i);
			Intent next = nextStarted(main);
			if ("21".equals(code)) {
				assertEquals(FmOrderAuditActivity.class.getName(), next.getComponent().getClassName());
			} else {
				// remove returns null for an unknown code, so an unexpected item builds a wrong
				// URL and fails, and each expected page can match only once.
				checkWebPage(next, base + pages.remove(code) + "?userId=u1");
			}
		}
		// All six web items must have been visited.
		assertTrue(pages.isEmpty());
	}

	/**
	 * The online-order screens carry sample rows whose pictures sit on outside hosts: Glide is pointed at a client
	 * that refuses every address but loopback, so a run sends nothing outside this machine.
	 */
	static void keepImagesOnLoopback() {
		// Requests to any host other than loopback fail with an IOException before they are sent.
		OkHttpClient guarded = MyApp.getOkHttp().newBuilder().addInterceptor(chain -> {
			if (!"127.0.0.1".equals(chain.request().url().host())) {
				throw new IOException("not loaded: " + chain.request().url().host());
			}
			return chain.proceed(chain.request());
		}).build();
		// Registering the factory for GlideUrl makes the app's Glide load pictures through this
		// guarded client.
		Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(guarded));
	}

	static View page(android.support.v4.view.ViewPager vp, int i) {
		// The page's view is null until its fragment's view has been created; callers wait for it
		// or check it first.
		return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	@Test
	public void managerListsMyThenTheStoresOfflineOrdersAndSearches() throws Exception {
		// A manager sees their own offline orders, then the store's, then one status filter, and
		// searches the store's orders by phone prefix.
		keepImagesOnLoopback();
		login(MANAGER);
		MineOrderListActivity mine = open(MineOrderListActivity.class, intent(MineOrderListActivity.class));
		final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_order);
		// The offline radio button shows the second page of the order pager, which holds the
		// offline list.
		mine.findViewById(R.id.rb_offline_order).performClick();
		final ListView lv = (ListView) page(vp, 1).findViewById(R.id.lv_order_fragment);
		waitFor("my two orders", () -> rows(lv) == 2);
		mine.findViewById(R.id.rb_second_middle_head).performClick();
		waitFor("the store's eight orders", () -> rows(lv) == 8);
		// The status filter inside the page narrows the store's eight orders to the two waiting
		// for audit.
		page(vp, 1).findViewById(R.id.rb_second_order_fragment).performClick();
		waitFor("the two waiting for audit", () -> rows(lv) == 2);
		lv.performItemClick(null, 1, 1);
		Intent detail = nextStarted(mine);
		assertEquals(OfflineOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("待审核", ((OrderListBean) detail.getSerializableExtra("bean")).orderStatusName);
		click(mine, R.id.iv_head_right);
		OrderSearchActivity search = open(OrderSearchActivity.class, nextStarted(mine));
		// A phone prefix shared by the seeded customers, expected to match all eight of the
		// store's orders.
		type(search, R.id.head_search_et, "1390000000");
		click(search, R.id.tv_search_search);
		final ListView found = (ListView) search.findViewById(R.id.lv_lvcompat);
		waitFor("the store's orders of those phones", () -> rows(found) == 8);
	}

	@Test
	public void legacyOrderDetailsShowInfoChargesPurchasesAndStock() throws Exception {
		login(MANAGER);
		// The detail screen loads everything by the bean's id; the flag and status fields are
		// passed as the order list would pass them.
		OrderListBean bean = new OrderListBean();
		bean.id = "o02";
		bean.orderFlag = "1";
		bean.status = "2";
		final OfflineOrderDetailActivity detail = open(OfflineOrderDetailActivity.class,
				intent(OfflineOrderDetailActivity.class).putExtra("bean", bean));
		final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_offline_order_detail);
		// The info tab shows the order number once loaded, and its charge list has one row.
		waitFor("the order's info and its charge", () -> "FM20240002".equals(((TextView) page(vp, 0).findViewById(R.id.tv_ordernum_offorder_info)).getText().toString())
				&& rows((ListView) page(vp, 0).findViewById(R.id.lv_charge_offorder_info)) == 1);
		assertEquals("林芳", ((TextView) page(vp, 0).findViewById(R.id.tv_name_offorder_info)).getText().toString());
		detail.findViewById(R.id.rb_second_offline_order_detail).performClick();
		// The second and third tabs each load one row: the purchase order, then the goods taken
		// into stock.
		waitFor("the purchase order", () -> rows((ListView) page(vp, 1).findViewById(R.id.lv_listview_fragment)) == 1);
		detail.findViewById(R.id.rb_third_offline_order_detail).performClick();
		waitFor("the goods taken into stock", () -> rows((ListView) page(vp, 2).findViewById(R.id.lv_listview_fragment)) == 1);
	}

	@Test
	public void onlineOrdersFilterByTabAndOfferTheirActions() throws Exception {
		keepImagesOnLoopback();
		login(GUIDE);
		MineOrderListActivity mine = open(MineOrderListActivity.class, intent(MineOrderListActivity.class));
		final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_order);
		// The online tab's sample rows are there as soon as the screen opens, so they are counted
		// without waiting.
		ListView lv = (ListView) page(vp, 0).findViewById(R.id.lv_order_fragment);
		assertEquals(8, rows(lv));
		// The third status tab filters the eight rows down to one.
		page(vp, 0).findViewById(R.id.rb_third_order_fragment).performClick();
		assertEquals(1, rows(lv));
		lv.performItemClick(null, 1, 1);
		OnlineOrderDetailActivity detail = open(OnlineOrderDetailActivity.class, nextStarted(mine));
		View info = page((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_tabpager_viewpager), 0);
		assertEquals("testuser", ((TextView) info.findViewById(R.id.tv_name_onorder_info)).getText().toString());
		// At this status the info page's right button offers delivery and opens the delivery
		// screen.
		assertEquals("发货", ((TextView) info.findViewById(R.id.bt_right_onorder_info)).getText().toString());
		info.findViewById(R.id.bt_right_onorder_info).performClick();
		assertEquals(DeliveryActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}

	@Test
	public void aRowReusedAcrossOnlineTabsShowsThatTabsActions() throws Exception {
		keepImagesOnLoopback();
		login(GUIDE);
		MineOrderListActivity mine = open(MineOrderListActivity.class, intent(MineOrderListActivity.class));
		View tabs = page((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_order), 0);
		ListView lv = (ListView) tabs.findViewById(R.id.lv_order_fragment);
		// The first data row's position, past any header rows.
		int first = lv.getHeaderViewsCount();
		tabs.findViewById(R.id.rb_third_order_fragment).performClick();
		// Each getView after the first passes the previous row back as the recycled view, so the
		// adapter must set its buttons anew for each tab rather than keep the last tab's state.
		View row = lv.getAdapter().getView(first, null, lv);
		assertEquals("发货", ((TextView) row.findViewById(R.id.tv_secondbt_item_order)).getText().toString());
		tabs.findViewById(R.id.rb_eighth_order_fragment).performClick();
		row = lv.getAdapter().getView(first, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.tv_secondbt_item_order).getVisibility());
		tabs.findViewById(R.id.rb_first_order_fragment).performClick();
		row = lv.getAdapter().getView(first, row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_guide_item_order).getVisibility());
	}

	@Test
	public void installerReportsAnInstallDoneAndItMovesToReported() throws Exception {
		login(GUIDE);
		// The activity extra selects assembly reports; the list then shows one install waiting to
		// be reported.
		InstallReportActivity list = open(InstallReportActivity.class, intent(InstallReportActivity.class).putExtra("activity", "assemble"));
		final ListView lv = (ListView) list.findViewById(R.id.lv_install_report);
		waitFor("the install to report", () -> rows(lv) == 1);
		lv.performItemClick(null, 1, 1);
		final InstallReportDetailActivity detail = open(InstallReportDetailActivity.class, nextStarted(list));
		waitFor("the order's info", () -> "FM20240004".equals(text(detail, R.id.tv_ordernum_install_report_detail)));
		click(detail, R.id.bt_report_install_report_detail);
		final CreateInstallReportActivity report = open(CreateInstallReportActivity.class, nextStarted(detail));
		type(report, R.id.et_remark_create_instreport, "柜体安装完毕");
		click(report, R.id.tv_head_right);
		// The report's status becomes 1 on the server once the install is reported.
		waitFor("the report kept", () -> "1".equals(State.str(server.state().find("installReports", "id", "r1"), "status")));
		waitFor("back to the reported task", report::isFinishing);
		// The report also stores a record holding the typed remarks.
		JsonObject rec = server.state().where("installRecords", "reportId", "r1").get(0);
		assertEquals("柜体安装完毕", State.str(rec, "assembleRemarks"));
		// The detail's head button lists the report's records, now one.
		click(detail, R.id.tv_head_right);
		InstallReportRecordActivity records = open(InstallReportRecordActivity.class, nextStarted(detail));
		final ListView recLv = (ListView) records.findViewById(R.id.lv_listview_activity);
		waitFor("the new record", () -> recLv.getAdapter().getCount() == 1);
		// The reported tab now holds both reported installs, and none are left to report.
		list.findViewById(R.id.rb_second_middle_head).performClick();
		waitFor("both reported installs", () -> rows(lv) == 2);
		list.findViewById(R.id.rb_first_middle_head).performClick();
		waitFor("none left to report", () -> rows(lv) == 0);
	}

	@Test
	public void liablePersonReportsTheHandlingOfAProblem() throws Exception {
		// The liable person opens the one open problem, submits how it was handled, and the
		// problem record must be closed with that text.
		login(GUIDE);
		QuestionReportActivity list = open(QuestionReportActivity.class, intent(QuestionReportActivity.class));
		final ListView lv = (ListView) list.findViewById(R.id.lv_lvcompat);
		waitFor("the open problem", () -> rows(lv) == 1);
		lv.performItemClick(null, 1, 1);
		final QuestionReportDetailActivity detail = open(QuestionReportDetailActivity.class, nextStarted(list));
		waitFor("the problem's details", () -> "主卧柜门下垂".equals(text(detail, R.id.tv_dutyremarks_question_report_detail))
				&& "FM20240005".equals(text(detail, R.id.tv_ordernum_question_report_detail)));
		click(detail, R.id.bt_report_question_report_detail);
		QuestionReportSubmitActivity submit = open(QuestionReportSubmitActivity.class, nextStarted(detail));
		type(submit, R.id.et_feedback, "已上门调整柜门");
		click(submit, R.id.tv_head_right);
		JsonObject q = server.state().find("questions", "id", "q1");
		waitFor("the handling kept", () -> "1".equals(State.str(q, "status")));
		assertEquals("已上门调整柜门", State.str(q, "resultRemarks"));
	}

	@Test
	public void deliveryCodeOpensThePickupConfirmation() throws Exception {
		keepImagesOnLoopback();
		login(GUIDE);
		OrderLogisticsActivity host = open(OrderLogisticsActivity.class, intent(OrderLogisticsActivity.class));
		// The delivery code popup is created and shown directly over the logistics screen, since
		// the test types the code into it itself.
		InputDeliveryCodePop pop = new InputDeliveryCodePop(host);
		pop.showPopupWindow(host.getWindow().getDecorView());
		((TextView) pop.getContentView().findViewById(R.id.et_code_input_delivery_code)).setText("TH0004");
		pop.getContentView().findViewById(R.id.tv_confirm_input_delivery_code).performClick();
		// Confirming a code closes the popup and starts the pickup confirmation with the goods for
		// that code.
		assertFalse(pop.isShowing());
		DeliveryConfirmActivity confirm = open(DeliveryConfirmActivity.class, nextStarted(host));
		// The pickup confirmation must list twelve goods rows for code TH0004 before the pickup is
		// confirmed.
		assertEquals(12, ((ListView) confirm.findViewById(R.id.lv_delivery_confirm)).getAdapter().getCount());
		click(confirm, R.id.bt_confirm_delivery_confirm);
	}

	/** Opens the audit popup of an order opened in audit mode. */
	static View auditPopup(FmOrderInfoActivity info) {
		// Returns the content of the popup that the head button opens, which is the latest popup
		// window.
		click(info, R.id.tv_head_right);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void auditOffersSendingBackOnlyAtContractStageAndRefusesOrdersNotInAudit() throws Exception {
		login(BOSS);
		// At status 4 the audit popup hides the send-back option.
		FmOrderInfoActivity early = open(FmOrderInfoActivity.class, orderInfo(bean("o01", "FM20240001", 4), 0));
		assertEquals(View.GONE, auditPopup(early).findViewById(R.id.rb_third_audit_pop).getVisibility());
		// At status 7 the send-back option is shown; choosing it must set the order to status 1
		// and close the screen.
		final FmOrderInfoActivity contract = open(FmOrderInfoActivity.class, orderInfo(bean("o02", "FM20240002", 7), 0));
		View pop = auditPopup(contract);
		assertEquals(View.VISIBLE, pop.findViewById(R.id.rb_third_audit_pop).getVisibility());
		pop.findViewById(R.id.rb_third_audit_pop).performClick();
		((TextView) pop.findViewById(R.id.et_remark_audit_pop)).setText("合同金额有误，重新收费");
		pop.findViewById(R.id.bt_ok_audit_pop).performClick();
		waitFor("sent back", contract::isFinishing);
		assertEquals(1, order("o02").get("status").getAsInt());
		// the order is no longer in audit: a second audit from the stale screen is refused and nothing changes
		final FmOrderInfoActivity stale = open(FmOrderInfoActivity.class, orderInfo(bean("o02", "FM20240002", 7), 0));
		// The bean still claims status 7, so the screen opens in audit mode, but the server
		// refuses because the order is no longer waiting for this audit.
		auditPopup(stale).findViewById(R.id.bt_ok_audit_pop).performClick();
		waitFor("the refusal", () -> "该订单不在您的审核中".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		assertEquals(1, order("o02").get("status").getAsInt());
		// The refused audit must not add an audit record for o02.
		assertEquals(2, server.state().where("orderAudits", "orderId", "o02").size());
	}

	@Test
	public void offlineOrderListsFollowTheViewersPostAndTheCustomerAsked() throws Exception {
		login(MANAGER);
		// A manager's list with a customer id shows only that customer's orders; with no extras it
		// shows the store's orders, and the boss sees every order.
		final FMOrderListActivity customer = open(FMOrderListActivity.class,
				intent(FMOrderListActivity.class).putExtra("type", "").putExtra("id", "cu01"));
		final RecyclerView one = recycler((ViewGroup) customer.findViewById(R.id.recyclerView));
		waitFor("the customer's two orders", () -> one.getAdapter().getItemCount() == 2);
		final FMOrderListActivity store = open(FMOrderListActivity.class, intent(FMOrderListActivity.class));
		final RecyclerView all = recycler((ViewGroup) store.findViewById(R.id.recyclerView));
		waitFor("the store's eight orders", () -> all.getAdapter().getItemCount() == 8);
		// Logging in again as the boss replaces the manager's identity for the screens opened
		// after it.
		login(BOSS);
		final FMOrderListActivity company = open(FMOrderListActivity.class, intent(FMOrderListActivity.class));
		final RecyclerView every = recycler((ViewGroup) company.findViewById(R.id.recyclerView));
		waitFor("every order", () -> every.getAdapter().getItemCount() == 10);
	}

	@Test
	public void installReportNeedsRemarksAndATaskIsReportedOnlyOnce() throws Exception {
		login(GUIDE);
		// r3 is a task the server already holds as reported, even though this bean still says
		// status 0.
		ReportListBean done = new ReportListBean();
		done.id = "r3";
		done.installId = "in3";
		done.orderId = "o05";
		done.type = "assemble";
		done.status = "0";
		final CreateInstallReportActivity report = open(CreateInstallReportActivity.class,
				intent(CreateInstallReportActivity.class).putExtra("activity", "assemble").putExtra("bean", done));
		// Submitting without remarks is refused before anything is sent.
		click(report, R.id.tv_head_right);
		waitFor("the missing remarks", () -> "请输入汇报备注".equals(ShadowToast.getTextOfLatestToast()));
		type(report, R.id.et_remark_create_instreport, "再次汇报");
		click(report, R.id.tv_head_right);
		waitFor("the refusal", () -> "该任务已汇报".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(report.isFinishing());
		// The second report must be refused, leaving r3 with a single install record.
		assertEquals(1, server.state().where("installRecords", "reportId", "r3").size());
	}
}
