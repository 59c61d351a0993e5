/*
 * Drives the main and settings screens through the user's taps against the stub server that
 * ScreenTest starts for each test, then checks which screen starts next, the stored password and
 * the chat user. Most tests begin with loginToMain, which types the login, waits for the screen
 * the login starts and for all of the user's customers to be stored, and only then opens the main
 * screen. Tests that end in a logout check that the password is "" and that the chat service has
 * no current user.
 */
package com.dorlarel.fmjiaju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.ScreenTest;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.CustomAlertDialog;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Forced offline, log out, the workbench, re-sync colleagues and customers, the title bar's back. */
public class MainScreenTest extends ScreenTest {

	/** Logs in as the user does and opens the main screen it starts. */
	public static MainActivity loginToMain(String phone, String password) throws Exception {
		final LoginActivity login = typeLogin(phone, password);
		Intent next = nextStarted(login);
		// The login opens the main screen as soon as some customers are stored, so without this
		// wait a test could act on a partial customer list.
		waitForCustomers();
		return open(MainActivity.class, next);
	}

	@Test
	public void loginElsewhereForcesThisPhoneOffline() throws Exception {
		MainActivity main = loginToMain("13800000003", "guide888");
		EMChatManager.getInstance().disconnect(-1014);
		// The app answers the disconnect by starting a screen with the extra "to" set to
		// "offline", which is then opened as the alert.
		Intent next = nextStarted(main);
		assertEquals("offline", next.getStringExtra("to"));
		CustomAlertDialog alert = open(CustomAlertDialog.class, next);
		assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
		click(alert, R.id.toMain);
		assertEquals(LoginActivity.class.getName(), nextStarted(alert).getComponent().getClassName());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
		assertEquals("", MyApp.getPassWord());
	}

	@Test
	public void logOutReturnsToLoginAndForgetsThePassword() throws Exception {
		loginToMain("13800000003", "guide888");
		MineSettingActivity setting = open(MineSettingActivity.class, null);
		click(setting, R.id.bt_logout);
		// The logout tap only shows a confirm dialog; its OK button is pressed directly, and
		// nextStarted idles the looper afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		assertEquals("", MyApp.getPassWord());
		// The login name survives the logout while the password is cleared.
		assertEquals("13800000003", MyApp.getLoginName());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void versionCheckInTheSettingsFindsTheAppUpToDate() throws Exception {
		loginToMain("13800000003", "guide888");
		MineSettingActivity setting = open(MineSettingActivity.class, null);
		click(setting, R.id.ll_version_area_setting);
		// Passes once a CustomPopWindow is the latest dialog; waitFor fails after 15 seconds
		// otherwise.
		waitFor("the version answer", () -> ShadowDialog.getLatestDialog() instanceof CustomPopWindow);
	}

	@Test
	public void titleBarBackClosesTheScreen() throws Exception {
		// Opened without logging in, since the back button needs no session.
		MineSettingActivity setting = open(MineSettingActivity.class, null);
		click(setting, R.id.head_back_area);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void workbenchShowsTheMenusOfMyPostAndMySales() throws Exception {
		final MainActivity main = loginToMain("13800000003", "guide888");
		click(main, R.id.rb_platform_main);
		final GridView customerMenus = (GridView) main.findViewById(R.id.gv_customer_platform);
		waitFor("the menus", () -> customerMenus.getAdapter().getCount() > 0);
		// Only the customer grid gets menus for this user; the stock grid stays empty.
		assertEquals(0, ((GridView) main.findViewById(R.id.gv_stock_platform)).getAdapter().getCount());
		// The sales figure comes in its own answer, so it is waited for separately; "64300" and
		// "5" are the stub server's figures for this user.
		waitFor("the sales", () -> "64300".equals(((TextView) main.findViewById(R.id.tv_money_platform)).getText().toString()));
		assertEquals("5", ((TextView) main.findViewById(R.id.tv_order_platform)).getText().toString());
	}

	@Test
	public void refreshDataDownloadsColleaguesAndCustomersAgain() throws Exception {
		final MainActivity main = loginToMain("13800000003", "guide888");
		// The names are changed on the server after the login has stored them, so the new names
		// can only appear if the refresh downloads both tables again.
		server.state().table("customers").get(0).addProperty("name", "陈晓明新");
		server.state().find("users", "id", "u2").addProperty("name", "李娜新");
		click(main, R.id.rb_mine_main);
		click(main, R.id.ll_refresh_area_mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		waitFor("the renamed customer", () -> "陈晓明新".equals(
				LockCustomerDao.getInstance(main).getCustomerByHX("c13900000001").name));
		waitFor("the renamed colleague", () -> "李娜新".equals(
				ColleagueUsersDao.getInstance(main).getColleagueByid("u2").name));
	}

	@Test
	public void refreshDataWithTheServerDownLogsOut() throws Exception {
		MainActivity main = loginToMain("13800000003", "guide888");
		// With the server stopped, the refresh fails and the app logs out instead of keeping stale
		// data.
		server.stop();
		click(main, R.id.rb_mine_main);
		click(main, R.id.ll_refresh_area_mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.window_ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("", MyApp.getPassWord());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
	}
}
