/*
 * Robolectric tests that drive the app's screens for the grab pool, the contact ranking,
 * follow-ups, mass sends, market customers and activation codes, then check both what the screens
 * show and the records in the server's state tables. Every test starts with login, which submits
 * the login screen, takes the intent it starts and, for sales accounts, waits until their
 * customers are stored locally. The helpers rows, list, popup and tap let tests read list rows
 * past the header wrapper and click views inside the popup window that was shown last. Gallery
 * serves a fixed set of file paths as MediaStore image rows, registered under the "media"
 * authority before the album screen is opened. followUpWithAGalleryPicture is shared by two tests:
 * it walks from the follow list through customer picking, follow creation and the image chooser,
 * and returns the intent sent back to the follow list.
 */
package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.bean.GrabPoolBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.CustFollowListActivity;
import com.dorlarel.fmjiaju.ui.FollowInfoNotifyActivity;
import com.dorlarel.fmjiaju.ui.FollowListActivity;
import com.dorlarel.fmjiaju.ui.GrabPoolActivity;
import com.dorlarel.fmjiaju.ui.GrabPoolDetailActivity;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MineActiveListActivity;
import com.google.gson.JsonObject;
import com.dorlarel.fmjiaju.adapter.CustPickExpandlableAdapter;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.ui.CreateFollowActivity;
import com.dorlarel.fmjiaju.ui.CustGroupActivity;
import com.dorlarel.fmjiaju.ui.CustMassGroupPickActivity;
import com.dorlarel.fmjiaju.ui.CustomerFileActivity;
import com.dorlarel.fmjiaju.ui.MarketUserActivity;
import com.dorlarel.fmjiaju.ui.MarketUserManagerActivity;
import com.dorlarel.fmjiaju.ui.MassHelperActivity;
import com.dorlarel.fmjiaju.ui.MineMarketUserActivity;
import com.dorlarel.fmjiaju.ui.image.ImageChooseActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import okhttp3.Request;
import okhttp3.Response;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The pool, ranking, mass-send, market-customer and follow-up jobs. */
public class FollowJobsTest extends ScreenTest {

	/** Logs in through the stand-in and waits for the main screen (and, for sales staff, the customers stored). */
	static void login(String phone, String password, boolean hasCustomers) throws Exception {
		// typeLogin fills in and submits the login screen; taking the next started intent makes
		// the test fail at this point if the login was refused.
		final LoginActivity login = typeLogin(phone, password);
		nextStarted(login);
		// Callers pass false for the market and boss accounts used further down, which skip this
		// wait.
		if (hasCustomers) {
			waitForCustomers();
		}
	}

	/** The list's own adapter (ListViewCompat wraps it with its header and footer). */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// A list with headers or footers reports the wrapper as its adapter, and the wrapper
		// counts those extra rows. Unwrapping makes index 0 the first data item, so a list with
		// one header and two data rows counts 2 here, not 3.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static PopupWindow popup() {
		// Robolectric's application shadow keeps the popup window shown last; tests call this
		// straight after the click that opens one, so it returns that popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void tap(PopupWindow popup, int id) {
		// The view is looked up in the popup's own content, because a popup's views are not part
		// of the activity's view tree.
		popup.getContentView().findViewById(id).performClick();
	}


	// ---- grab pool

	@Test
	public void grabsAPoolCustomerFromTheDetailIntoAGroup() throws Exception {
		// A guide account grabs the first pool entry through its detail screen and puts it in a
		// chosen group, which must change the server record, empty the pool entry and update the
		// local customer database.
		login("13800000003", "guide888", true);
		GrabPoolActivity pool = open(GrabPoolActivity.class, null);
		final ListView lv = list(pool, R.id.lv_grab_pool);
		// The list loads asynchronously; the two entries are then expected in the order cu40,
		// cu41.
		waitFor("the pool", () -> rows(lv).getCount() == 2);
		GrabPoolBean first = (GrabPoolBean) rows(lv).getItem(0);
		assertEquals("cu40", first.userId);
		assertEquals("5公里以上", first.distanceName);
		assertEquals("cu41", ((GrabPoolBean) rows(lv).getItem(1)).userId);
		// Position 1 is the first data row, because the list's header takes position 0; the later
		// checks therefore expect cu40 to be grabbed.
		lv.performItemClick(null, 1, 0);
		final GrabPoolDetailActivity detail = open(GrabPoolDetailActivity.class, nextStarted(pool));
		assertEquals("公共抢单池", ((TextView) detail.findViewById(R.id.tv_type_grab_detail)).getText().toString());
		// The footprint log is built as child views of one layout, so its child count equals the
		// number of loaded entries.
		waitFor("the footprints", () -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_log_grab_detail)).getChildCount() == 2);
		click(detail, R.id.tv_grab_grab_detail);
		PopupWindow groups = popup();
		ListView lvGroups = (ListView) groups.getContentView().findViewById(R.id.grab_lv_order_group);
		// The group list is searched by its label so the test does not depend on the order of the
		// groups; the last matching index is kept.
		int g1 = -1;
		for (int i = 0; i < lvGroups.getAdapter().getCount(); i++) {
			if ("意向客户".equals(lvGroups.getAdapter().getItem(i))) {
				g1 = i;
			}
		}
		lvGroups.performItemClick(null, g1, g1);
		tap(groups, R.id.tv_confirm_grab_order);
		// The detail screen finishes itself after a successful grab, and the result code and toast
		// below are read only after that.
		waitFor("the detail closed", detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("抢单成功，客户进入指定分组", ShadowToast.getTextOfLatestToast());
		JsonObject c = server.state().find("customers", "userId", "cu40");
		assertEquals("u3", State.str(c, "belongId"));
		assertEquals("g1", State.str(c, "groupid"));
		assertNull(server.state().find("grabPool", "id", "gp1"));
		// The local database must agree with the server's group for the grabbed customer.
		assertEquals("g1", LockCustomerDao.getInstance(detail).queryCustomerGroupID("cu40"));
	}

	// ---- activity ranking

	@Test
	public void ranksTheStoresCustomersByContactsOfTheTabsKind() throws Exception {
		// The ranking counts how often each customer was contacted; today's tab comes first and
		// the third radio button switches to a second kind of contact.
		login("13800000003", "guide888", true);
		MineActiveListActivity rank = open(MineActiveListActivity.class, null);
		final ListView lv = list(rank, R.id.lv_list_mine_active);
		waitFor("today's ranking", () -> rows(lv).getCount() == 2);
		assertEquals("cu02", ((CustomerBean) rows(lv).getItem(0)).userId);
		assertEquals("3", ((CustomerBean) rows(lv).getItem(0)).count);
		assertEquals("1", ((CustomerBean) rows(lv).getItem(1)).count);
		// All open requests finish before the tab switch, so a late answer for today's ranking
		// cannot be mistaken for the second kind's list.
		waitForLoads();
		click(rank, R.id.rb_third_mine_active);
		waitFor("the second kind", () -> rows(lv).getCount() == 1 && "cu05".equals(((CustomerBean) rows(lv).getItem(0)).userId));
		View row = rows(lv).getView(0, null, lv);
		// The count is rendered with a unit suffix on the row, so the row view is inflated from
		// the adapter to read it.
		assertEquals("2次", ((TextView) row.findViewById(R.id.tv_money_hero_list)).getText().toString());
	}

	@Test
	public void switchingTheKindBeforeTodaysRankingCameShowsThatKindOnly() throws Exception {
		login("13800000003", "guide888", true);
		MineActiveListActivity rank;
		// The screen is opened and its tab switched inside one block synchronized on the server's
		// state, so the switch comes before any answer that needs that lock; the screen must then
		// show only the second kind.
		synchronized (server.state()) {
			rank = open(MineActiveListActivity.class, null);
			click(rank, R.id.rb_third_mine_active);
		}
		final ListView lv = list(rank, R.id.lv_list_mine_active);
		// Once every load has finished, a single row from the second kind must remain and no row
		// from today's ranking.
		waitForLoads();
		assertEquals(1, rows(lv).getCount());
		assertEquals("cu05", ((CustomerBean) rows(lv).getItem(0)).userId);
	}

	// ---- my follow-ups

	@Test
	public void reviewsMyFollowUpsAndDeletesTodaysOne() throws Exception {
		login("13800000003", "guide888", true);
		CustFollowListActivity follows = open(CustFollowListActivity.class, null);
		// My follow-ups sit in the first page of the pager, so the list is reached through that
		// page fragment's view.
		ViewPager vp = (ViewPager) follows.findViewById(R.id.vp_cust_manager);
		final ListView lv = (ListView) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0)
				.getView().findViewById(R.id.xlv_follow_list);
		waitFor("my follow-ups", () -> rows(lv).getCount() == 3);
		assertEquals("f01", ((FollowListBean) rows(lv).getItem(0)).id);
		View older = rows(lv).getView(1, null, lv);
		// Older follow-ups hide their delete button; only today's row offers deletion.
		assertEquals(View.GONE, older.findViewById(R.id.tv_delete_follow).getVisibility());
		View today = rows(lv).getView(0, null, lv);
		assertEquals("客户：陈晓明", ((TextView) today.findViewById(R.id.tv_cust_follow)).getText().toString());
		today.findViewById(R.id.tv_delete_follow).performClick();
		// Deleting asks for confirmation in an alert dialog, and only its positive button removes
		// the record on the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the row removed", () -> rows(lv).getCount() == 2);
		assertNull(server.state().find("follows", "id", "f01"));
		// After the removal the former second row moves to the top.
		assertEquals("f02", ((FollowListBean) rows(lv).getItem(0)).id);
	}

	// ---- a customer's follow-ups

	@Test
	public void showsOneCustomersFollowUpsFromTheProfile() throws Exception {
		login("13800000003", "guide888", true);
		// The profile screen expects the customer as a bean extra, read here from the local
		// customer database filled in at login.
		CustomerBean cust = LockCustomerDao.getInstance(RuntimeEnvironment.getApplication()).queryCustomer("cu02");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), com.dorlarel.fmjiaju.chat.ChatUserInfoActivity.class);
		in.putExtra("bean", cust);
		com.dorlarel.fmjiaju.chat.ChatUserInfoActivity profile = open(com.dorlarel.fmjiaju.chat.ChatUserInfoActivity.class, in);
		click(profile, R.id.rl_follow_userinfo);
		final FollowListActivity list = open(FollowListActivity.class, nextStarted(profile));
		final ListView lv = list(list, R.id.lv_follow_list);
		waitFor("the customer's follow-ups", () -> rows(lv).getCount() == 1);
		assertEquals("f02", ((FollowListBean) rows(lv).getItem(0)).id);
		// The customer's own follow-up list is opened from the profile row, and it must show
		// exactly that customer's single follow-up.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_head_right).getVisibility());
	}

	// ---- follow-up notifications

	@Test
	public void opensAFollowUpNotification() throws Exception {
		// The notification screen is opened as if from a push, with its JSON content naming the
		// follow-up and the customer.
		login("13800000002", "store888", true);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FollowInfoNotifyActivity.class);
		in.putExtra("content", "{\"id\":\"f02\",\"userId\":\"cu02\",\"userName\":\"林芳\"}");
		final FollowInfoNotifyActivity note = open(FollowInfoNotifyActivity.class, in);
		// The content area stays hidden until the follow-up record has been fetched, so its
		// visibility marks the end of loading.
		waitFor("the record", () -> note.findViewById(R.id.ll_content_follow_notify).getVisibility() == View.VISIBLE);
		assertEquals("张伟(新街口旗舰店)", ((TextView) note.findViewById(R.id.tv_name_follow_notify)).getText().toString());
		assertEquals("到店看了推拉门衣柜，约下周量尺", ((TextView) note.findViewById(R.id.tv_des_follow_notify)).getText().toString());
		assertEquals("客户：林芳", ((TextView) note.findViewById(R.id.tv_cust_follow_notify)).getText().toString());
		assertEquals(View.VISIBLE, note.findViewById(R.id.gv_imgs_follow_notify).getVisibility());
	}

	// ---- mass send

	@Test
	public void massSendsATextToPickedWechatCustomers() throws Exception {
		// Customers are picked in groups, a text is sent from the chat screen in mass mode, and
		// the send must be stored with both customer ids.
		login("13800000003", "guide888", true);
		MassHelperActivity helper = open(MassHelperActivity.class, null);
		click(helper, R.id.tv_head_right);
		CustMassGroupPickActivity pick = open(CustMassGroupPickActivity.class, nextStarted(helper));
		ExpandableListView elv = (ExpandableListView) pick.findViewById(R.id.el_customer_pick);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		// Every offered customer must follow on WeChat (attentionWechat is 1); shown counts them
		// across all groups.
		int shown = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				CustomerBean cb = (CustomerBean) a.getChild(g, c);
				assertEquals(Integer.valueOf(1), cb.attentionWechat);
				shown++;
				if ("cu01".equals(cb.userId) || "cu02".equals(cb.userId)) {
					((CustPickExpandlableAdapter.ChildViewHolder) a.getChildView(g, c, false, null, elv).getTag()).checkBox.setChecked(true);
				}
			}
		}
		// Four customers are offered and two of them ticked, which the confirm button shows as
		// 确定(2).
		assertEquals(4, shown);
		assertEquals("确定(2)", ((TextView) pick.findViewById(R.id.tv_head_right)).getText().toString());
		click(pick, R.id.tv_head_right);
		Intent toChat = nextStarted(pick);
		// The chat screen is started in mass mode, marked by this extra.
		assertEquals("custMassGroup", toChat.getStringExtra("custMassGroup"));
		ChatActivity chat = open(ChatActivity.class, toChat);
		type(chat, com.easemob.seceaseui.R.id.et_sendmessage, "周末全场八折");
		click(chat, com.easemob.seceaseui.R.id.btn_send);
		Intent back = nextStarted(chat);
		// After a mass send the chat screen goes back to the mass helper instead of staying in a
		// chat.
		assertEquals(MassHelperActivity.class.getName(), back.getComponent().getClassName());
		JsonObject sent = server.state().table("massSends").get(0);
		assertEquals("周末全场八折", State.str(sent, "content"));
		// The replace swaps the two ids when they were stored in the other order, so
		// ["cu02","cu01"] becomes ["cu01","cu02"] and either order passes.
		assertEquals("[\"cu01\",\"cu02\"]", sent.get("ids").toString().replace("cu02\",\"cu01", "cu01\",\"cu02"));
		MassHelperActivity again = open(MassHelperActivity.class, back);
		// Reopening the helper with the returned intent must list the new send as its one row.
		assertEquals(1, list(again, R.id.lv_mass_helper).getAdapter().getCount());
	}

	// ---- claiming a market customer

	@Test
	public void claimsAMarketCustomerForTheStore() throws Exception {
		// A store manager claims a market customer; the customer must then belong to the manager
		// and the manager's store.
		login("13800000002", "store888", true);
		MarketUserActivity market = open(MarketUserActivity.class, null);
		final ListView lv = list(market, R.id.lv_grab_pool);
		waitFor("the market customers", () -> rows(lv).getCount() == 3);
		int row = -1;
		// The row is found by the market record's id, since the list order is not fixed.
		for (int i = 0; i < rows(lv).getCount(); i++) {
			if ("mk2".equals(((CuMarkUserBean) rows(lv).getItem(i)).id)) {
				row = i;
			}
		}
		rows(lv).getView(row, null, lv).findViewById(R.id.iv_grab_grab_pool).performClick();
		// The claim asks for confirmation in a custom dialog, found as the latest dialog
		// Robolectric has seen.
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.window_ok).performClick();
		// The claimed customer leaves the list, so three rows become two.
		waitFor("the list reloaded", () -> rows(lv).getCount() == 2);
		assertEquals("您已成功认领客户凯哥", ShadowToast.getTextOfLatestToast());
		JsonObject c = server.state().find("customers", "userId", "cu51");
		assertEquals("u2", State.str(c, "belongId"));
		assertEquals("s1", State.str(c, "branchId"));
	}

	// ---- adding and sending market customers

	@Test
	public void addsAMarketCustomerAndSendsAnotherToAStore() throws Exception {
		// A market account first sends one of its customers to a store, then adds a new customer
		// through the customer file screen.
		login("13800000030", "market888", false);
		MineMarketUserActivity mine = open(MineMarketUserActivity.class, null);
		final ListView lv = list(mine, R.id.lv_grab_pool);
		waitFor("my market customers", () -> rows(lv).getCount() == 3);
		int row = -1;
		for (int i = 0; i < rows(lv).getCount(); i++) {
			if ("mk1".equals(((CuMarkUserBean) rows(lv).getItem(i)).id)) {
				row = i;
			}
		}
		rows(lv).getView(row, null, lv).findViewById(R.id.iv_grab_grab_pool).performClick();
		final PopupWindow stores = popup();
		final ListView lvStores = (ListView) stores.getContentView().findViewById(R.id.grab_lv_order_group);
		// The store list in the popup is filled asynchronously, so its adapter can still be null
		// when the popup first appears.
		waitFor("the stores", () -> lvStores.getAdapter() != null && lvStores.getAdapter().getCount() == 2);
		// Index 1 picks the second store, which the server must record as s2 on mk1.
		lvStores.performItemClick(null, 1, 1);
		tap(stores, R.id.tv_confirm_grab_order);
		waitFor("sent to the store", () -> "s2".equals(State.str(server.state().find("markUsers", "id", "mk1"), "storeId")));

		// The head button on the market list opens the customer file screen for a new customer.
		click(mine, R.id.tv_head_right);
		final CustomerFileActivity file = open(CustomerFileActivity.class, nextStarted(mine));
		type(file, R.id.et_name_customer_file, "唐宁");
		type(file, R.id.et_phone_customer_file, "13900000060");
		type(file, R.id.et_address_customer_file, "汉中路1号");
		click(file, R.id.ll_province_customer_file);
		final PopupWindow city = popup();
		// Only opening the province picker is needed here; its popup is closed at once.
		city.dismiss();
		// The source areas load asynchronously: the row is clicked again until a popup other than
		// the province one appears, which means the sources have arrived.
		waitFor("the sources", () -> {
			click(file, R.id.ll_sourcearea_customer_file);
			return popup() != city;
		});
		popup().dismiss();
		final TextView store = (TextView) file.findViewById(R.id.tv_store_customer_file);
		// The store row fills its text only once the stores have loaded, so each pass opens and
		// closes the picker until the text is set; the first store is expected.
		waitFor("the stores", () -> {
			click(file, R.id.ll_storearea_customer_file);
			popup().dismiss();
			return store.length() > 0;
		});
		assertEquals("新街口旗舰店", store.getText().toString());
		click(file, R.id.tv_head_right);
		// The new customer is found by mobile number, since its id is given out by the server.
		waitFor("the customer added", () -> server.state().find("customers", "mobile", "13900000060") != null);
		waitFor("back to the list", file::isFinishing);
		JsonObject c = server.state().find("customers", "mobile", "13900000060");
		// The market link is a separate record keyed by the new customer's id, and it must name
		// the market account and the chosen store.
		JsonObject m = server.state().find("markUsers", "userId", State.str(c, "userId"));
		assertEquals("u30", State.str(m, "markId"));
		assertEquals("s1", State.str(m, "storeId"));
		assertEquals("唐宁", State.str(c, "name"));
	}

	// ---- all market customers

	@Test
	public void administersAllMarketCustomersWithSearch() throws Exception {
		// The boss sees every market customer and filters them with a search, matched here by a
		// single character.
		login("13800000001", "boss888", false);
		MarketUserManagerActivity admin = open(MarketUserManagerActivity.class, null);
		final ListView lv = list(admin, R.id.lv_grab_pool);
		waitFor("every market customer", () -> rows(lv).getCount() == 4);
		waitForLoads();
		type(admin, R.id.head_search_et, "冯");
		click(admin, R.id.tv_search_search);
		waitFor("the match", () -> rows(lv).getCount() == 1);
		CuMarkUserBean b = (CuMarkUserBean) rows(lv).getItem(0);
		assertEquals("cu53", b.userId);
		assertEquals("孙丽", b.markName);
		View v = rows(lv).getView(0, null, lv);
		// The belong column shows the market user's name, and the status column shows the
		// reception state.
		assertEquals("孙丽", ((TextView) v.findViewById(R.id.tv_belong_grab_pool)).getText().toString());
		assertEquals("未接待", ((TextView) v.findViewById(R.id.tv_status_grab_pool)).getText().toString());
	}

	// ---- activation codes

	@Test
	public void givesActivationCodesToMyMarketCustomerOnly() throws Exception {
		// A market account may give codes only to its own market customers; another customer's
		// profile shows none and is refused.
		login("13800000030", "market888", false);
		final ChatUserInfoActivity info = open(ChatUserInfoActivity.class, profile("cu52", "s2"));
		final TextView num = (TextView) info.findViewById(R.id.tv_code_num_userinfo);
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_code_area_userinfo).getVisibility());
		// The code count is fetched after the screen opens, so the test waits until it shows two.
		waitFor("the codes", () -> "2个".equals(num.getText().toString()));
		click(info, R.id.userinfo_bt_sendcode);
		waitFor("one more code", () -> "3个".equals(num.getText().toString()));
		// The server must hold three code records for cu52 after one more is sent.
		assertEquals(3, server.state().where("markCodes", "userId", "cu52").size());

		// cu53 is opened with an empty store id and is not this account's market customer.
		final ChatUserInfoActivity other = open(ChatUserInfoActivity.class, profile("cu53", ""));
		final TextView none = (TextView) other.findViewById(R.id.tv_code_num_userinfo);
		waitFor("no codes", () -> "无".equals(none.getText().toString()));
		click(other, R.id.userinfo_bt_sendcode);
		waitFor("the refusal", () -> "不是您的市场客户".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must leave cu53 with no codes, both on the server and on screen.
		assertTrue(server.state().where("markCodes", "userId", "cu53").isEmpty());
		assertEquals("无", none.getText().toString());
	}

	/** The profile intent the market screens pass: the customer (from the server's record) and its store. */
	Intent profile(String userId, String storeId) {
		// The bean is built from the server's record with the app's own Gson; market accounts log
		// in without waiting for the local customer list, so the local database is not used.
		JsonObject c = server.state().find("customers", "userId", userId);
		CustomerBean b = com.dorlarel.fmjiaju.MyApp.getGson().fromJson(c, CustomerBean.class);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChatUserInfoActivity.class);
		in.putExtra("bean", b);
		in.putExtra("storeId", storeId);
		return in;
	}

	// ---- creating a follow-up

	/** The phone's gallery (MediaStore images): the given files, newest first. */
	static class Gallery extends android.content.ContentProvider {
		/**
		 * Paths returned as image rows, in the given order, which query serves newest first.
		 */
		private final String[] files;

		Gallery(String... files) {
			this.files = files;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Rows are added by position, so the caller's projection must ask for two columns, the
			// id first and the path second; MatrixCursor.addRow throws on any other column count.
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			for (int i = 0; i < files.length; i++) {
				// Ids start at 1: for two files the rows are (1, first path) and (2, second path).
				c.addRow(new Object[]{"" + (i + 1), files[i]});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true tells the resolver the provider is ready to answer queries.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every row is typed as a JPEG image, whatever the uri.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			// Only query is needed by the screens under test; the write methods change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The guide saves a follow-up of 吴敏 with a 40x30 gallery picture on the create screen; the intent back to the list. */
	static Intent followUpWithAGalleryPicture() throws Exception {
		// A guide account is used, so its customers are stored locally for the customer picker.
		login("13800000003", "guide888", true);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sofa.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 40x30 JPEG is written to the cache directory; the later test checks that the server
		// hands back a picture of these same dimensions.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		CustFollowListActivity follows = open(CustFollowListActivity.class, null);
		click(follows, R.id.tv_head_right);
		CustGroupActivity groups = open(CustGroupActivity.class, nextStarted(follows));
		ExpandableListView elv = (ExpandableListView) groups.findViewById(R.id.elv_cust_group);
		// flat stays -1 until cu04 is found, and the outer loop stops as soon as it is set.
		int flat = -1;
		for (int g = 0; g < elv.getExpandableListAdapter().getGroupCount() && flat < 0; g++) {
			// A child has a flat list position only while its group is expanded, so each group is
			// expanded before its children are searched.
			elv.expandGroup(g);
			for (int c = 0; c < elv.getExpandableListAdapter().getChildrenCount(g); c++) {
				if ("cu04".equals(((CustomerBean) elv.getExpandableListAdapter().getChild(g, c)).userId)) {
					flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		elv.performItemClick(null, flat, 0);
		CreateFollowActivity create = open(CreateFollowActivity.class, nextStarted(groups));
		assertEquals("吴敏", ((TextView) create.findViewById(R.id.create_follow_customname)).getText().toString());
		type(create, R.id.create_follow_content, "送去了布样，客户倾向灰色");
		// The gallery provider is registered before the album opens, so the chooser's MediaStore
		// query finds this one picture.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getAbsolutePath()));
		GridView imgs = (GridView) create.findViewById(R.id.create_follow_imgs);
		// The first cell of the picture grid opens the popup for choosing a picture source; the
		// album entry is then tapped.
		imgs.performItemClick(null, 0, 0);
		tap(popup(), R.id.tv_album_head_image_select);
		ImageChooseActivity choose = open(ImageChooseActivity.class, nextStarted(create));
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		click(choose, R.id.tv_head_right);
		// The chooser goes back by starting the create screen again, and the text typed earlier
		// must still be in it.
		final CreateFollowActivity again = open(CreateFollowActivity.class, nextStarted(choose));
		assertEquals("送去了布样，客户倾向灰色", ((TextView) again.findViewById(R.id.create_follow_content)).getText().toString());
		click(again, R.id.tv_head_right);
		// Saving starts the follow list, and its intent is returned so callers can open that list
		// or check where it points.
		return nextStarted(again);
	}

	@Test
	public void createsAFollowUpWithAGalleryPicture() throws Exception {
		Intent back = followUpWithAGalleryPicture();
		assertEquals(CustFollowListActivity.class.getName(), back.getComponent().getClassName());
		// The saved follow-up is found by its text and must carry the picked customer, the guide,
		// the guide's store and one picture.
		JsonObject f = server.state().find("follows", "content", "送去了布样，客户倾向灰色");
		assertEquals("cu04", State.str(f, "userId"));
		assertEquals("u3", State.str(f, "guideId"));
		assertEquals("s1", State.str(f, "storeId"));
		assertEquals(1, f.getAsJsonArray("pics").size());
	}

	@Test
	public void aFollowUpsGalleryPictureComesBackFromTheServerWhenOpened() throws Exception {
		ProfileJobsTest.freshGlide();
		// The follow list is opened with the intent returned after saving, as the app would show
		// it next.
		CustFollowListActivity follows = open(CustFollowListActivity.class, followUpWithAGalleryPicture());
		ViewPager vp = (ViewPager) follows.findViewById(R.id.vp_cust_manager);
		final ListView lv = (ListView) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0)
				.getView().findViewById(R.id.xlv_follow_list);
		// The three seeded follow-ups plus the new one make four rows.
		waitFor("the new follow-up", () -> rows(lv).getCount() == 4);
		int row = 0;
		// The new row is located by its text, because its position in the list is not fixed.
		while (!"送去了布样，客户倾向灰色".equals(((FollowListBean) rows(lv).getItem(row)).content)) {
			row++;
		}
		GridView pics = (GridView) rows(lv).getView(row, null, lv).findViewById(R.id.gv_imgs_follow);
		// Tapping the row's first picture starts the zoom screen with the row's picture URLs.
		pics.performItemClick(null, 0, 0);
		Intent toZoom = nextStarted(follows);
		String url = toZoom.getStringArrayListExtra("mImageList").get(0);
		ZoomImageShowActivity zoom = open(ZoomImageShowActivity.class, toZoom);
		final ImageView shown = (ImageView) ((ViewPager) zoom.findViewById(R.id.vp_zoom_image_show)).getChildAt(0);
		// The zoom screen's first page loads the picture asynchronously; a drawable appears once
		// loading has finished.
		waitFor("the picture shown", () -> shown.getDrawable() != null);
		// The same URL is fetched directly with the app's OkHttp client to check that the server
		// serves the stored JPEG with its original 40x30 size.
		Response got = com.dorlarel.fmjiaju.MyApp.getOkHttp().newCall(new Request.Builder().url(url).build()).execute();
		assertEquals("image/jpeg", got.header("Content-Type"));
		Bitmap served = BitmapFactory.decodeStream(got.body().byteStream());
		assertEquals(40, served.getWidth());
		assertEquals(30, served.getHeight());
	}

	// ---- rules

	@Test
	public void aPoolEntryTakenByOneScreenIsRefusedToTheNext() throws Exception {
		// Two detail screens are opened from one intent for the same pool entry; the first grab
		// must win and the second be refused.
		login("13800000003", "guide888", true);
		GrabPoolActivity pool = open(GrabPoolActivity.class, null);
		final ListView lv = list(pool, R.id.lv_grab_pool);
		waitFor("the pool", () -> rows(lv).getCount() == 2);
		lv.performItemClick(null, 1, 0);
		Intent toDetail = nextStarted(pool);
		final GrabPoolDetailActivity first = open(GrabPoolDetailActivity.class, toDetail);
		final GrabPoolDetailActivity second = open(GrabPoolDetailActivity.class, toDetail);
		click(first, R.id.tv_grab_grab_detail);
		// The group popup is confirmed straight away, without picking a group.
		tap(popup(), R.id.tv_confirm_grab_order);
		waitFor("the first grab", first::isFinishing);
		click(second, R.id.tv_grab_grab_detail);
		tap(popup(), R.id.tv_confirm_grab_order);
		waitFor("the refusal", () -> "该客户已被抢走".equals(ShadowToast.getTextOfLatestToast()));
		// The entry stays with the first grabber after the refusal.
		assertEquals("u3", State.str(server.state().find("customers", "userId", "cu40"), "belongId"));
	}

	@Test
	public void aFollowUpNeedsContentAndAFutureReminder() throws Exception {
		login("13800000003", "guide888", true);
		// Opened without an intent, the create screen takes its customer from the app-wide follow
		// customer set here.
		com.dorlarel.fmjiaju.MyApp.setFollowCustomerBean(LockCustomerDao.getInstance(RuntimeEnvironment.getApplication()).queryCustomer("cu01"));
		CreateFollowActivity create = open(CreateFollowActivity.class, null);
		// The follow count is kept so the test can show that neither refusal saved anything.
		int before = server.state().table("follows").size();
		click(create, R.id.tv_head_right);
		waitFor("the empty refusal", () -> "跟进内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(create, R.id.create_follow_content, "约了量尺");
		// A reminder time in the past, which must be refused even though content is now given.
		type(create, R.id.create_follow_time, "2020-01-01 10:00");
		click(create, R.id.tv_head_right);
		waitFor("the past reminder refused", () -> "您所设置的时间早于当前时间，无法设置事件提醒".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.state().table("follows").size());
		// No screen may start after the refusals.
		assertNull(shadowOf(create).getNextStartedActivity());
	}

	/** A phone with thousands of pictures: the album opens with all of them, without an intent too large to start. */
	@Test
	public void theAlbumOfAPhoneWithManyPicturesOpens() throws Exception {
		// The album is fed 20000 paths and must show all of them, while the intent that starts it
		// stays under the binder's limit.
		login("13800000003", "guide888", true);
		com.dorlarel.fmjiaju.MyApp.setFollowCustomerBean(LockCustomerDao.getInstance(RuntimeEnvironment.getApplication()).queryCustomer("cu01"));
		// mImageList is static and survives between tests in one run, so picks from an earlier
		// test are cleared first.
		CreateFollowActivity.mImageList.clear();
		CreateFollowActivity create = open(CreateFollowActivity.class, null);
		String[] photos = new String[20000];
		for (int i = 0; i < photos.length; i++) {
			photos[i] = "/storage/emulated/0/DCIM/Camera/IMG_20240101_" + i + ".jpg";
		}
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery(photos));
		((android.widget.GridView) create.findViewById(R.id.create_follow_imgs)).performItemClick(null, 0, 0);
		tap(popup(), R.id.tv_album_head_image_select);
		Intent album = nextStarted(create);
		android.os.Parcel parcel = android.os.Parcel.obtain();
		// The start intent is written to a parcel to measure how large it would be when sent
		// through the binder.
		album.writeToParcel(parcel, 0);
		// the binder that starts an activity takes at most 1 MB
		assertTrue(parcel.dataSize() < 1024 * 1024);
		parcel.recycle();
		ImageChooseActivity choose = open(ImageChooseActivity.class, album);
		// Every one of the 20000 pictures must reach the chooser's grid even though the intent is
		// small.
		assertEquals(photos.length, ((android.widget.GridView) choose.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void aMarketCustomerReceivedByAStoreCantBeSentElsewhere() throws Exception {
		// The boss tries to send mk3, which a store has already received, to another store, and
		// must be refused.
		login("13800000001", "boss888", false);
		MarketUserManagerActivity admin = open(MarketUserManagerActivity.class, null);
		final ListView lv = list(admin, R.id.lv_grab_pool);
		waitFor("every market customer", () -> rows(lv).getCount() == 4);
		int row = -1;
		for (int i = 0; i < rows(lv).getCount(); i++) {
			if ("mk3".equals(((CuMarkUserBean) rows(lv).getItem(i)).id)) {
				row = i;
			}
		}
		rows(lv).getView(row, null, lv).findViewById(R.id.iv_grab_grab_pool).performClick();
		final PopupWindow stores = popup();
		final ListView lvStores = (ListView) stores.getContentView().findViewById(R.id.grab_lv_order_group);
		waitFor("the stores", () -> lvStores.getAdapter() != null && lvStores.getAdapter().getCount() == 2);
		// Index 0 picks the first store, while mk3 stays at s2.
		lvStores.performItemClick(null, 0, 0);
		tap(stores, R.id.tv_confirm_grab_order);
		waitFor("the refusal", () -> "分配失败".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must leave mk3 at its current store.
		assertEquals("s2", State.str(server.state().find("markUsers", "id", "mk3"), "storeId"));
	}
}
