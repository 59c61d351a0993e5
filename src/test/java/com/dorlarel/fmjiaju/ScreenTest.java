package com.dorlarel.fmjiaju;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.bean.OrgMenuBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;
import com.easemob.chat.EMChatManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in server on loopback and a fresh chat service for each test,
 * and the steps a user takes (type, click, wait for the screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	protected static StubServer server;

	/** The backend addresses the app asked for in clear text (http) during the test. */
	private static final List<String> clearText = new CopyOnWriteArrayList<String>();

	/** Notes each request for the backend in clear text, as the app sends it (before its interceptor points it here). */
	private static final Interceptor CLEAR_TEXT = chain -> {
		HttpUrl url = chain.request().url();
		if (url.host().startsWith("203.0.113.") && !url.isHttps()) {
			clearText.add(url.toString());
		}
		return chain.proceed(chain.request());
	};

	@Before
	public void startServer() throws Exception {
		EMChatManager.reset();
		server = StubServer.start(0);
		System.setProperty("fmjiaju.server", server.getBaseUrl());
		clearText.clear();
		if (!MyApp.getOkHttp().interceptors().contains(CLEAR_TEXT)) {
			OkHttpClient.Builder client = MyApp.getOkHttp().newBuilder();
			client.interceptors().add(0, CLEAR_TEXT);
			ReflectionHelpers.setStaticField(MyApp.class, "mOkHttpClient", client.build());
		}
	}

	/**
	 * Lets the requests still running end within this test (their answers post toasts), then stops the server;
	 * the app sent nothing to the backend in clear text.
	 */
	@After
	public void stopServer() throws Exception {
		waitForLoads();
		server.stop();
		assertTrue("sent in clear text: " + clearText, clearText.isEmpty());
	}

	/**
	 * Waits until the screen's requests have ended and their answers are drawn, as the user sees the lists loaded
	 * before searching or switching tabs (a list whose loads overlap sums their answers).
	 */
	protected static void waitForLoads() throws Exception {
		waitFor("the requests still running", () -> MyApp.getOkHttp().dispatcher().runningCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the app answers on OkHttp's threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until every customer the server holds for the logged-in user is stored on the phone (the login stores
	 * them group by group and opens the main screen as soon as some are there).
	 */
	protected static void waitForCustomers() throws Exception {
		final int held = server.state().where("customers", "belongId", MyApp.getUserId_2()).size();
		waitFor("the customers stored",
				() -> LockCustomerDao.getInstance(RuntimeEnvironment.getApplication()).IsCustomerEmpty() == held);
	}

	/** Waits for the activity to start another screen and returns its intent. */
	protected static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("a screen started from " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Opens a screen while the server holds its answers until the screen is laid out, as over a real network
	 * (some screens draw an answer into pages that must exist first).
	 */
	protected <T extends Activity> T openBeforeAnswers(Class<T> screen, Intent intent) {
		synchronized (server.state()) {
			return open(screen, intent);
		}
	}

	/** Types the login name and password on the login screen, as the user does, and taps 登录. */
	protected static LoginActivity typeLogin(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_phonenum_login, phone);
		type(login, R.id.et_password_login, password);
		click(login, R.id.login_btn);
		return login;
	}

	/**
	 * Logs in as the user does, opens 工作台 on the main screen the login starts, taps the item of the menu
	 * code in the grid and returns the intent of the screen the tap starts.
	 */
	protected static Intent fromWorkbench(String phone, String password, int grid, String code) throws Exception {
		return workbench(open(MainActivity.class, nextStarted(typeLogin(phone, password))), grid, code);
	}

	/** Opens 工作台, taps the item of the menu code in the grid once it has come and returns the screen it starts. */
	protected static Intent workbench(MainActivity main, int grid, final String code) throws Exception {
		click(main, R.id.rb_platform_main);
		final GridView menus = (GridView) main.findViewById(grid);
		final int[] at = {-1};
		waitFor("the menu item " + code, () -> {
			for (int i = 0; i < menus.getCount(); i++) {
				if (code.equals(((OrgMenuBean) menus.getItemAtPosition(i)).code)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		menus.performItemClick(null, at[0], 0);
		return nextStarted(main);
	}

	protected static void type(Activity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		assertNotNull(view);
		view.setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Holds a QR code of the text before the scanner: the preview surface appears, and the camera the screen
	 * opened delivers one preview frame of its preview size (NV21) with the code in its luminance plane.
	 */
	protected static void showCode(CaptureActivity capture, String text) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = ReflectionHelpers.getField(capture, "mHolder");
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				if (code.get(x, y)) {
					frame[y * size.width + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
