/*
 * Reaches PhoneBindingActivity through the login screen's phone entry, types a number and presses
 * countDownButton. It then waits for the toast the StubServer reply produces. A valid number must
 * start the countdown, which disables the button and shows a seconds label. An invalid one shows
 * the server's message and leaves the button enabled.
 */
package com.cynerix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Until;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingActivityTest {
	/** Reaches the page from the login screen's phone entry and asks for a code for the phone. */
	private PhoneBindingActivity sendCode(String phone) {
		StubServer.startOnce();
		Activity game = Robolectric.setupActivity(Activity.class);
		// A null listener is passed because these tests only read toasts and the button.
		SDKManager.getInstance(game).showLogin(game, true, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		LoginScreensTest.click(login, "btn_phone_register");
		LoginScreensTest.click(login, "tv_phone_binding");
		PhoneBindingActivity page = Robolectric.buildActivity(PhoneBindingActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(MResource.getIdByName(page, "id", "et_phone"))).setText(phone);
		page.countDownButton.performClick();
		// The code request answers asynchronously, so the first toast is awaited before the caller
		// reads it.
		Until.idle(() -> ShadowToast.getTextOfLatestToast() != null);
		return page;
	}

	@Test
	public void validPhoneGetsCodeAndCountsDown() {
		PhoneBindingActivity page = sendCode("13800138000");
		assertEquals("获取验证码成功,请查看手机!", ShadowToast.getTextOfLatestToast());
		// The toast can appear before the countdown starts, so the disabled button is awaited too.
		Until.idle(() -> !page.countDownButton.isEnabled());
		assertTrue(page.countDownButton.getText().toString().endsWith("秒后重发"));
	}

	@Test
	public void badPhoneShowsServerMessage() {
		PhoneBindingActivity page = sendCode("123");
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(page.countDownButton.isEnabled());
	}
}
