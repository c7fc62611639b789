/*
 * Drives MainActivity through the EgretNativeAndroid engine object. callFromGame sends a named
 * call with one string argument, and lastSentToGame returns what MainActivity last sent back under
 * a name. start() resets the static flags and app versions the assertions rely on, builds
 * MainActivity with the preload path, and then takes the engine it created. Arguments join their
 * fields with # (or @#@ for a share). Many calls answer off the main thread, so results are
 * awaited with Until.idle before asserting.
 */
package com.taltato.yzgcs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.domain.LoginInfo;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.LogoutErrorMsg;
import com.cynerix.sdk.domain.LogoutcallBack;
import com.cynerix.sdk.domain.OnLogoutListener;
import com.cynerix.sdk.domain.PaymentCallbackInfo;
import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.ui.ChargeActivity;
import com.cynerix.sdk.ui.GameListActivity;
import com.cynerix.sdk.ui.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Until;

/** The game's calls into MainActivity, made through the engine stand-in as the game's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private EgretNativeAndroid engine;

	@Before
	public void start() {
		StubServer.startOnce();
		// These are static, so they keep their values across tests in the same JVM unless reset
		// here.
		MainActivity.showgamelist = false;
		MainActivity.hotVersion = "1.0.1";
		SDKAppService.loggedIn = false;
		MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.setDeviceId("dev1");
		app.setApkVersion("1.0.0");
		app.setHotVersion("1.0.1");
		Intent intent = new Intent().putExtra("preloadPath", "/sdcard/egretGame/");
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		// lastInstance is the engine MainActivity made during setup, so it must be read after
		// setup().
		engine = EgretNativeAndroid.lastInstance();
	}

	private String started() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void engineGetsTheGameAndDeviceInfo() {
		// The game URL carries platform=android and the hotVersion set in start(). readyOk makes
		// MainActivity send deviceId#apkVersion#hotVersion, here dev1#1.0.0#1.0.1.
		assertEquals("https://game.com/game/index.html?platform=android&version=1.0.1", engine.getUrl());
		assertEquals("/sdcard/egretGame/", engine.config.preloadPath);
		engine.callFromGame("readyOk", "");
		Until.idle(() -> engine.lastSentToGame("deviceInfo") != null);
		assertEquals("dev1#1.0.0#1.0.1", engine.lastSentToGame("deviceInfo"));
	}

	@Test
	public void loginOpensTheSdkAndSendsTheResult() {
		engine.callFromGame("onLogin", "");
		// Waiting for checkmoregame ensures onLogin has run and LoginActivity was started. A
		// success on LoginActivity.loginListener must then send the username as loginResult.
		Until.idle(() -> engine.lastSentToGame("checkmoregame") != null);
		assertEquals(LoginActivity.class.getName(), started());
		LogincallBack info = new LogincallBack();
		info.username = "cy000009";
		LoginActivity.loginListener.loginSuccess(info);
		assertEquals("cy000009", engine.lastSentToGame("loginResult"));
		assertEquals("no", engine.lastSentToGame("checkmoregame"));
	}

	@Test
	public void chargeRoleAndAnalyticsCalls() {
		// Split on #, the fourth field (钻石) becomes productName and the sixth (6) becomes the
		// double money extra of the ChargeActivity intent.
		engine.callFromGame("onChargeForApp", "x#acc#k1#钻石#1#6#role7");
		Until.idle(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent charge = shadowOf(main).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
		assertEquals(6, charge.getDoubleExtra("money", 0), 0);
		assertEquals("钻石", ChargeActivity.paymentInfo.productName);
		PaymentCallbackInfo ok = new PaymentCallbackInfo();
		ok.msg = "游币充值成功";
		// Results through ChargeActivity.paymentListener are relayed as paySuccess or payFailed
		// with their message text. A success also writes an order entry under the Tracking tag.
		ChargeActivity.paymentListener.paymentSuccess(ok);
		assertEquals("游币充值成功", engine.lastSentToGame("paySuccess"));
		assertTrue(logged("Tracking", "order"));
		PaymentErrorMsg err = new PaymentErrorMsg();
		err.msg = "充值失败";
		ChargeActivity.paymentListener.paymentError(err);
		assertEquals("充值失败", engine.lastSentToGame("payFailed"));

		// paySuccess, afterLogin and setRoleDate are checked only by their side effects: Tracking,
		// EventUtils and TeaAgent log entries and the role StubServer records.
		engine.callFromGame("paySuccess", "");
		engine.callFromGame("afterLogin", "cy000009#role7#new");
		SDKAppService.loginInfo = new LoginInfo();
		SDKAppService.loginInfo.username = "cy000009";
		engine.callFromGame("setRoleDate", "1#一服#role7#勇者#3");
		Until.idle(() -> StubServer.roles().stream().anyMatch(r -> r.contains("role7")));
		assertTrue(logged("Tracking", "payment"));
		assertTrue(logged("EventUtils", "register"));
		assertTrue(logged("TeaAgent", "cy000009"));
	}

	@Test
	public void wechatShareThenCallbackOnResume() throws Exception {
		// The thumbnail server holds its reply until release counts down, for at most 2 s.
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which is read back for the thumbnail address.
		HttpServer thumbs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		thumbs.createContext("/", x -> {
			try {
				release.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			x.sendResponseHeaders(200, 5);
			x.getResponseBody().write("thumb".getBytes());
			x.close();
		});
		thumbs.start();
		try {
			engine.callFromGame("wxShareForApp", "标题@#@描述@#@http://game.com/share@#@http://game-center.example:" + thumbs.getAddress().getPort() + "/thumb.png");
			// sendReq must not be logged yet: the thumbnail is still held, so its absence shows
			// the call returned without waiting for the image.
			assertFalse("the game's call waited for the thumbnail", logged("WXAPI", "sendReq"));
			release.countDown();
			Until.idle(() -> logged("WXAPI", "sendReq"));
		} finally {
			thumbs.stop(0);
		}
		// Resuming after the share makes MainActivity send wxShareCallback, with an empty argument
		// here.
		controller.pause().resume();
		assertEquals("", engine.lastSentToGame("wxShareCallback"));
	}

	@Test
	public void adsEndInAdover() {
		engine.callFromGame("playad", "reward");
		engine.callFromGame("playad", "fullscreen");
		// Reward and full-screen ads each log "adover: success" under EgretNative, so two such
		// entries are awaited.
		Until.idle(() -> ShadowLog.getLogsForTag("EgretNative").stream().filter(l -> l.msg.equals("adover: success")).count() == 2);
		engine.callFromGame("playad", "native");
		Until.idle(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The native ad starts NativeVerticalVideoActivity. Set up from that intent, it must
		// finish at once and send adover success.
		NativeVerticalVideoActivity video = Robolectric.buildActivity(NativeVerticalVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(video.isFinishing());
		assertEquals("success", engine.lastSentToGame("adover"));
	}

	@Test
	public void openStrategyShowMoreAndRestartStartActivities() {
		// openStrategy must start an intent whose data is the given address. showMore starts
		// GameListActivity at once. restart starts LaunchActivity only after a wait.
		engine.callFromGame("openStrategy", "http://game.com/guide");
		Until.idle(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("http://game.com/guide", shadowOf(main).getNextStartedActivity().getDataString());
		engine.callFromGame("showMore", "");
		assertEquals(GameListActivity.class.getName(), started());
		engine.callFromGame("restart", "");
		Until.idle(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LaunchActivity.class.getName(), started());
	}

	@Test
	public void backTwiceExits() {
		// The same back event is sent twice with no time passing between them: the first only
		// shows a toast, the second finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void floatViewShowsRemovesAndLogsOut() {
		// MainActivity adds the float view, tagged cynerix_float, to the decor view during setup.
		assertNotNull(main.getWindow().getDecorView().findViewWithTag("cynerix_float"));
		SDKManager sdk = SDKManager.getInstance(main);
		sdk.removeFloatView();
		assertNull(main.getWindow().getDecorView().findViewWithTag("cynerix_float"));
		List<Object> results = new ArrayList<>();
		sdk.showFloatView(new OnLogoutListener() {
			public void logoutSuccess(LogoutcallBack info) { results.add(info); }
			public void logoutError(LogoutErrorMsg msg) { results.add(msg); }
		});
		View floatView = main.getWindow().getDecorView().findViewWithTag("cynerix_float");
		// A click while logged out must report a LogoutErrorMsg. Once loggedIn is set, a click
		// must log out with a LogoutcallBack and clear loggedIn.
		floatView.performClick();
		SDKAppService.loggedIn = true;
		floatView.performClick();
		assertTrue(results.get(0) instanceof LogoutErrorMsg);
		assertTrue(results.get(1) instanceof LogoutcallBack);
		assertFalse(SDKAppService.loggedIn);
	}
}
