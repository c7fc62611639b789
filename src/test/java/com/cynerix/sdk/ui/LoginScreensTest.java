/*
 * Exercises the SDK login screen. showLogin() registers the named apps as installed on the game's
 * package manager, calls SDKManager.showLogin with a recording listener, and builds LoginActivity
 * from the intent it started. It keeps the controller so a test can pause and resume the screen. A
 * WeChat login is completed by building WXEntryActivity from an answer intent, and a QQ login by
 * returning an activity result to LoginActivity. The screen then talks to StubServer off the main
 * thread, so the listener is awaited with Until.idle. click() is shared with
 * PhoneBindingActivityTest.
 */
package com.cynerix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.data.AccountStore;
import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.MResource;
import com.taltato.yzgcs.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Until;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	private final List<Object> results = new ArrayList<>();
	/**
	 * Set by showLogin so wechatLoginLogsInWithServerAccount can pause and resume the screen after
	 * the answer activity has finished.
	 */
	private ActivityController<LoginActivity> controller;

	/** Opens the login screen the way the game does, with the given apps installed. */
	private LoginActivity showLogin(String... installed) {
		StubServer.startOnce();
		Activity game = Robolectric.setupActivity(Activity.class);
		// With no names passed, wechatAndQqAskForTheirApps expects both buttons to show an install
		// prompt instead of starting authorization.
		for (String name : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(game.getPackageManager()).installPackage(info);
		}
		SDKManager.getInstance(game).showLogin(game, true, new OnLoginListener() {
			public void loginSuccess(LogincallBack info) {
				results.add(info);
			}

			public void loginError(LoginErrorMsg msg) {
				results.add(msg);
			}
		});
		controller = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		return controller.get();
	}

	static void click(Activity activity, String id) {
		activity.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
		// A click can post work to the main looper. Idling runs that work before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the account the server made: a username of cy plus six digits, a 32-character sign,
	 * that username saved in AccountStore, and the screen finishing. Only results.get(0) is read,
	 * so the first callback must be a LogincallBack; an error there fails with a
	 * ClassCastException.
	 */
	private void assertLoggedIn(LoginActivity login) {
		Until.idle(() -> !results.isEmpty());
		LogincallBack info = (LogincallBack) results.get(0);
		assertTrue(info.username.matches("cy\\d{6}"));
		assertEquals(32, info.sign.length());
		assertTrue(AccountStore.getInstance(login).contains(info.username));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wechatLoginLogsInWithServerAccount() {
		LoginActivity login = showLogin("com.tencent.mm");
		click(login, "iv_login_wechat");
		// The WeChat request is seen only through the WXAPI log tag. Its first entry must ask for
		// the snsapi_userinfo scope.
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("scope=snsapi_userinfo"));
		// Error code 0 with an auth code is an accepted answer. WXEntryActivity is then awaited
		// until it finishes rather than checked at once.
		Intent answer = new Intent().putExtra("wx_err_code", 0).putExtra("wx_auth_code", "c1");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		Until.idle(entry::isFinishing);
		// The screen is paused and resumed, as on returning from WeChat, before assertLoggedIn
		// waits for the server account.
		controller.pause().resume();
		assertLoggedIn(login);
	}

	@Test
	public void refusedWechatAuthFillsNothing() {
		showLogin("com.tencent.mm");
		// A nonzero error code (-4) with no auth code must close the answer activity during setup
		// and leave BaseApplication.authCode null.
		Intent answer = new Intent().putExtra("wx_err_code", -4);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		assertNull(BaseApplication.authCode);
	}

	@Test
	public void qqLoginLogsInWithServerAccount() {
		LoginActivity login = showLogin("com.tencent.mobileqq");
		click(login, "iv_login_qq");
		// The QQ button starts an activity for result. Returning RESULT_OK with openid,
		// access_token and expires_in plays the QQ app's reply.
		Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putExtra("openid", "qq-open-1").putExtra("access_token", "qq-token-1").putExtra("expires_in", 7776000);
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, data);
		assertLoggedIn(login);
	}

	@Test
	public void loginWithoutOpenIdReportsTheServerError() {
		LoginActivity login = showLogin();
		// LoginRequestTask runs directly with openId cleared. The listener must get the server's
		// error text unchanged as the LoginErrorMsg msg.
		BaseApplication.openId = null;
		new LoginRequestTask(login).execute();
		Until.idle(() -> !results.isEmpty());
		assertEquals("缺少openid", ((LoginErrorMsg) results.get(0)).msg);
	}

	@Test
	public void wechatAndQqAskForTheirApps() {
		// No apps are registered, so each button shows its own install prompt toast.
		LoginActivity login = showLogin();
		click(login, "iv_login_wechat");
		assertEquals("请安装微信后再进行授权登录！", ShadowToast.getTextOfLatestToast());
		click(login, "iv_login_qq");
		assertEquals("请安装qq后再进行授权登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backCancelsLogin() {
		LoginActivity login = showLogin();
		// The cancel error is read without waiting, so back must call the listener before
		// onBackPressed returns.
		login.onBackPressed();
		assertEquals("用户取消了登录", ((LoginErrorMsg) results.get(0)).msg);
		assertTrue(login.isFinishing());
	}

	@Test
	public void agreementAndPhonePagesOpenAndReturn() {
		// Walks the sub-pages in order: agreement and back, then phone register and back to login.
		// The binding and forgotten-password links are each reached through phone register. The
		// forgotten-password page must load forgetPwdUrl and use a ForgetPwdWebClient.
		LoginActivity login = showLogin();
		click(login, "tv_user_aggrement");
		click(login, "tv_back");
		click(login, "btn_phone_register");
		click(login, "btn_backlogin");
		click(login, "btn_phone_register");
		click(login, "tv_phone_binding");
		assertEquals(PhoneBindingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		click(login, "btn_phone_register");
		click(login, "tv_forget_pwd");
		Intent forget = shadowOf(login).getNextStartedActivity();
		ForgetPwdWebActivity page = Robolectric.buildActivity(ForgetPwdWebActivity.class, forget).setup().get();
		WebView web = page.findViewById(MResource.getIdByName(page, "id", "wv_forget_pwd"));
		assertEquals(ApiUrls.forgetPwdUrl, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof ForgetPwdWebClient);
		click(login, "iv_login_wechat");
	}
}
