/*
 * Posts one login body through ApiClient twice. While StubServer runs, the reply must be code 1
 * with a username, a token and a 32-character sign. After the server is stopped, the same post
 * must return null rather than throw.
 */
package com.cynerix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cynerix.sdk.domain.ApiResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	/**
	 * The same body is posted both times, so only the server's state differs between the two
	 * calls.
	 */
	private static String body() throws Exception {
		return new JSONObject().put("g", "openid-apiclient").put("h", "tok").put("l", "qq").put("c", "2").toString();
	}

	@Test
	public void loginAnswersAccountOrNullWhenServerIsDown() throws Exception {
		ApiClient client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
		StubServer.startOnce();
		ApiResponse r = client.post(body());
		assertEquals(1, r.code);
		assertNotNull(r.username);
		assertNotNull(r.token);
		assertEquals(32, r.sign.length());
		StubServer.stop();
		try {
			assertNull(client.post(body()));
		} finally {
			// The server is restarted in finally so later tests find it up even when the null
			// check fails.
			StubServer.startOnce();
		}
	}
}
