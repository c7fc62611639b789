/*
 * Drives GameListActivity the way a game reaches it. open() calls SDKManager.showGameList from a
 * bare host activity with a recording listener, then builds the list screen from the intent that
 * call started. Each test reads what the list's WebView loaded, then uses the list's exits. A
 * login result handed to LoginActivity.loginListener must reach the showGameList listener as the
 * very same object.
 */
package com.cynerix.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Job 6: the game list as SDKManager.showGameList opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
	/**
	 * Callbacks from the showGameList listener, in arrival order. JUnit makes a new instance for
	 * each test method, so every test starts with an empty list.
	 */
	private final List<Object> results = new ArrayList<>();

	private GameListActivity open(String hideRecommend) {
		StubServer.startOnce();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SDKManager.getInstance(host).showGameList(host, true, "1", hideRecommend, new OnLoginListener() {
			public void loginSuccess(LogincallBack info) { results.add(info); }
			public void loginError(LoginErrorMsg msg) { results.add(msg); }
		});
		// showGameList only records a started intent on the host, and Robolectric does not launch
		// it. The intent is taken from the host's shadow and the list is built from it here.
		return Robolectric.buildActivity(GameListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private WebView web(GameListActivity list) {
		return (WebView) list.findViewById(MResource.getIdByName(list, "id", "gl_content"));
	}

	private void assertLoginOpened(Activity from) {
		assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listLoadsAndRelaysLoginAndDownloads() {
		GameListActivity list = open("2");
		String url = shadowOf(web(list)).getLastLoadedUrl();
		// With hideRecommend "2" the plain gameListUrl is loaded with gameid, device=2, direct=1
		// and imeil. Only the prefix up to imeil= is compared.
		assertTrue(url, url.startsWith(ApiUrls.gameListUrl + "?gameid=" + SDKAppService.gameId + "&device=2&direct=1&imeil="));
		assertFalse(url.contains("hide_recommend"));
		// toLogin must finish the list and start LoginActivity. A success then given to
		// LoginActivity.loginListener must arrive unchanged, hence assertSame.
		list.toLogin();
		assertTrue(list.isFinishing());
		assertLoginOpened(list);
		LogincallBack info = new LogincallBack();
		LoginActivity.loginListener.loginSuccess(info);
		assertSame(info, results.get(0));
		// A download started in the list's WebView must leave the app as an ACTION_VIEW intent
		// whose data is the file URL.
		shadowOf(web(list)).getDownloadListener().onDownloadStart(ApiUrls.HOST + "/game.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent browser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(ApiUrls.HOST + "/game.apk", browser.getDataString());
	}

	@Test
	public void hideRecommendAndBack() {
		GameListActivity list = open("1");
		// hideRecommend "1" switches to gameListHideRecommendUrl and puts hide_recommend=1 last in
		// the query.
		assertTrue(shadowOf(web(list)).getLastLoadedUrl().startsWith(ApiUrls.gameListHideRecommendUrl + "?"));
		assertTrue(shadowOf(web(list)).getLastLoadedUrl().endsWith("&hide_recommend=1"));
		// Back on this list starts nothing. On a list opened with "2", back opens the login screen
		// instead.
		list.onBackPressed();
		assertNull(shadowOf(list).getNextStartedActivity());
		list = open("2");
		list.onBackPressed();
		assertLoginOpened(list);
		LoginErrorMsg err = new LoginErrorMsg(-1, "取消登录");
		LoginActivity.loginListener.loginError(err);
		// get(0) is the cancel error because the first list, left with back, added nothing to
		// results.
		assertSame(err, results.get(0));
	}
}
