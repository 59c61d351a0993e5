/*
 * Drives the login screen against the stub server as a user would and checks where each answer
 * leads. The cases are: the main screen with colleagues, customers and chat; a refusal toast; the
 * new-password screen after a default password; phone-number validation on the forgotten-password
 * screen; and the update prompt when the server offers a newer version. The accounts come from the
 * server's records: 13800000003 with guide888, and 13800000004 still on 123456. Results are read
 * back from the server state, the DAOs and Robolectric shadows.
 */
package com.dorlarel.fmjiaju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.ScreenTest;
import com.dorlarel.fmjiaju.dialog.UpdateVersionPopupWindow;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 登录, the refused login, new password after the default one, forgotten password, update check. */
public class LoginTest extends ScreenTest {

	@Test
	public void logsInToTheMainScreenWithColleaguesCustomersAndChat() throws Exception {
		final LoginActivity login = typeLogin("13800000003", "guide888");
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u3", MyApp.getUserId_2());
		assertEquals("y13800000003", EMChatManager.getInstance().getCurrentUser());
		assertTrue(ColleagueUsersDao.getInstance(login).getAllColleagueUsers().size() > 0);
		// The login starts the main screen before every customer group is stored, so this wait
		// comes before the main screen is opened.
		waitForCustomers();
		MainActivity main = open(MainActivity.class, next);
		// The main screen's pager is expected to hold four tab pages.
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_tabpager_main)).getAdapter().getCount());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		final LoginActivity login = typeLogin("13800000003", "wrong");
		waitFor("the refusal", () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A null next activity means the refusal left the user on the login screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void defaultPasswordMustBeReplacedBeforeTheMainScreen() throws Exception {
		Intent next = nextStarted(typeLogin("13800000004", "123456"));
		assertEquals(SettingNewPasswordActivity.class.getName(), next.getComponent().getClassName());
		SettingNewPasswordActivity setting = open(SettingNewPasswordActivity.class, next);
		type(setting, R.id.et_password_setting_new_password, "new888");
		click(setting, R.id.bt_confirm_setting_new_password);
		assertEquals(MainActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		// The new password must reach the server's record for u4, not only the phone.
		assertEquals("new888", server.state().find("users", "id", "u4").get("password").getAsString());
	}

	@Test
	public void forgottenPasswordScreenChecksThePhoneNumber() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_forget_password_login);
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, nextStarted(login));
		type(forget, R.id.et_phonenum_forgetpassword, "12345");
		click(forget, R.id.tv_getVerification_code_forgetpassword);
		// This is checked right after click without any wait, so the check runs on the main thread
		// during the tap.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdateInsteadOfLoggingIn() throws Exception {
		// A version of 2.0 with beforce set to yes makes the server offer a forced update; beforce
		// is passed on unchanged as an intent extra.
		server.state().settings.addProperty("vnum", "2.0");
		server.state().settings.addProperty("beforce", "yes");
		Intent next = nextStarted(typeLogin("13800000003", "guide888"));
		assertEquals(UpdateVersionPopupWindow.class.getName(), next.getComponent().getClassName());
		assertEquals("yes", next.getStringExtra("beforce"));
		assertTrue(next.getStringExtra("upurl").startsWith(server.getBaseUrl()));
		// No chat login happens when the update is offered in place of logging in.
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
		UpdateVersionPopupWindow update = open(UpdateVersionPopupWindow.class, next);
		// A forced update hides the cancel choice, so the user can only confirm.
		assertEquals(android.view.View.GONE, update.findViewById(R.id.tv_cancel_update_version).getVisibility());
		click(update, R.id.tv_confirm_update_version);
		Intent view = nextStarted(update);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Confirming opens the download address through ACTION_VIEW, using exactly the upurl the
		// login passed on.
		assertEquals(next.getStringExtra("upurl"), view.getDataString());
	}
}
