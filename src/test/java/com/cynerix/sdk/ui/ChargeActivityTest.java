/*
 * Drives ChargeActivity against StubServer. Each test first logs in by posting to ApiClient for a
 * fresh username, appending nanoTime to the openid so users never collide. It then marks
 * SDKAppService as logged in and collects payment callbacks into results. The tests cover a paid
 * order with a balance update, a failure without credit, a result delivered after the screen is
 * destroyed, a stopped server, and the menu and back controls.
 */
package com.cynerix.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.domain.LoginInfo;
import com.cynerix.sdk.domain.OnPaymentListener;
import com.cynerix.sdk.domain.PaymentCallbackInfo;
import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.MResource;
import com.cynerix.sdk.view.ChargeState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Until;

/** Job 7: the charge screen as SDKManager.showPay opens it, paying against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
	/**
	 * Holds PaymentCallbackInfo or PaymentErrorMsg objects in arrival order; the tests read the
	 * first one.
	 */
	private final List<Object> results = new ArrayList<>();
	private Activity host;
	private String user;
	private ActivityController<ChargeActivity> controller;

	@Before
	public void login() throws Exception {
		StubServer.startOnce();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject body = new JSONObject().put("g", "openid" + System.nanoTime()).put("l", "qq").put("c", "2");
		user = ApiClient.getInstance(host).post(body.toString()).username;
		SDKAppService.loginInfo = new LoginInfo();
		SDKAppService.loginInfo.username = user;
		SDKAppService.loggedIn = true;
	}

	private ChargeActivity open() {
		SDKManager.getInstance(host).showPay(host, "a1", "6", "1", "游戏", "钻石", "r1", new OnPaymentListener() {
			public void paymentSuccess(PaymentCallbackInfo info) { results.add(info); }
			public void paymentError(PaymentErrorMsg msg) { results.add(msg); }
		});
		// ChargeActivity is built from the intent that showPay started from host, so it receives
		// the same extras a real call passes.
		controller = Robolectric.buildActivity(ChargeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		return controller.get();
	}

	private View view(Activity a, String id) {
		return a.findViewById(MResource.getIdByName(a, "id", id));
	}

	private Object pay(ChargeActivity charge) {
		view(charge, "btn_pay").performClick();
		// Waits for the first callback, because the pay result arrives after the click returns.
		Until.idle(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void paysFromCreditedBalance() {
		// A credit of 10 covers the 6 yuan order, so the balance afterwards should be 10 - 6 = 4.
		StubServer.credit(user, 10);
		ChargeActivity charge = open();
		assertEquals("钻石", ((TextView) view(charge, "tv_product_name")).getText().toString());
		assertEquals("6元", ((TextView) view(charge, "tv_money")).getText().toString());
		// One label means one pay type, so the pager holds a single ChargeFragment.
		assertEquals(1, ((LinearLayout) view(charge, "ll_pay_types")).getChildCount());
		assertEquals(6, ((PaymentCallbackInfo) pay(charge)).money, 0);
		assertTrue(ChargeState.success && charge.isFinishing());
		// The test runs the service intent started after paying by hand, then waits for balance to
		// reach 4.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(SDKAppService.class, service).create().startCommand(0, 1);
		Until.idle(() -> SDKAppService.balance == 4);
		assertEquals(4, SDKAppService.balance, 0);
	}

	@Test
	public void uncreditedBalanceFails() {
		// Without credit, paying the 6 yuan order reports 充值失败 and leaves ChargeState.success
		// false.
		PaymentErrorMsg err = (PaymentErrorMsg) pay(open());
		assertEquals("充值失败", err.msg);
		assertFalse(ChargeState.success);
	}

	@Test
	public void resultAfterTheScreenIsDestroyedIsStillReported() {
		List<Runnable> background = new ArrayList<>();
		// Background AsyncTask work is captured instead of run, so the screen can be destroyed
		// while the payment is still pending.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		view(open(), "btn_pay").performClick();
		controller.pause().stop().destroy();
		// Running the captured task only now makes the result arrive after destroy; the listener
		// must still receive the failure.
		background.get(0).run();
		Until.idle(() -> !results.isEmpty());
		assertEquals("充值失败", ((PaymentErrorMsg) results.get(0)).msg);
	}

	@Test
	public void serverDownFails() {
		ChargeActivity charge = open();
		// Stopping the server after the screen opens makes the pay request itself fail with code
		// -1; the finally block restarts the server for later tests.
		StubServer.stop();
		try {
			PaymentErrorMsg err = (PaymentErrorMsg) pay(charge);
			assertEquals(-1, err.code);
			assertEquals("服务器异常，请联系客服！", err.msg);
		} finally {
			StubServer.startOnce();
		}
	}

	@Test
	public void menuClosesAndBackCancels() {
		ChargeActivity charge = open();
		view(charge, "iv_menu").performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView list = (ListView) menu.getContentView();
		assertEquals("关闭", list.getAdapter().getItem(0));
		// Clicking item 0, 关闭, must hide the popup.
		list.performItemClick(null, 0, 0);
		assertFalse(menu.isShowing());
		// Back reports a cancel with code -2 that still carries the order's 6 yuan, then finishes
		// the screen.
		view(charge, "iv_back").performClick();
		PaymentErrorMsg err = (PaymentErrorMsg) results.get(0);
		assertEquals(-2, err.code);
		assertEquals(6, err.money, 0);
		assertTrue(charge.isFinishing());
	}
}
