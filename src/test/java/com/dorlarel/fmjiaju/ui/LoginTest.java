package com.dorlarel.fmjiaju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.ScreenTest;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J01 登录 and the refused login. */
public class LoginTest extends ScreenTest {

	static LoginActivity typeLogin(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_phonenum_login, phone);
		type(login, R.id.et_password_login, password);
		click(login, R.id.login_btn);
		return login;
	}

	@Test
	public void logsInToTheMainScreenWithColleaguesCustomersAndChat() throws Exception {
		final LoginActivity login = typeLogin("13800000003", "guide888");
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u3", MyApp.getUserId_2());
		assertEquals("y13800000003", EMChatManager.getInstance().getCurrentUser());
		assertTrue(ColleagueUsersDao.getInstance(login).getAllColleagueUsers().size() > 0);
		waitFor("the customers stored", () -> LockCustomerDao.getInstance(login).IsCustomerEmpty() > 0);
		MainActivity main = open(MainActivity.class, next);
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_tabpager_main)).getAdapter().getCount());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		final LoginActivity login = typeLogin("13800000003", "wrong");
		waitFor("the refusal", () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
	}
}
