/*
 * Walks the launch path once and prints each screen's state. LaunchActivity is only created at
 * first, so its status text can be printed before it starts. It is then started, resumed and made
 * visible until it starts the next activity. MainActivity is built from that intent, the engine's
 * URL is printed, and readyOk is sent so the device info can be printed. Nothing is asserted
 * beyond Until.idle's timeouts.
 */
package com.taltato.yzgcs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Until;

/**
 * The start (not a test): opens the app from LaunchActivity with the stand-in server up, as a user would
 * (storage granted), and prints what each screen shows until the game runs. mvn test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void run() {
		StubServer.startOnce();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// create() only, so the first printed text is what the activity shows before start and
		// resume.
		ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).create();
		LaunchActivity launch = controller.get();
		System.out.println("[启动页] " + text(launch, R.id.checkingText));
		controller.start().resume().visible();
		Until.idle(() -> shadowOf(launch).peekNextStartedActivity() != null);
		System.out.println("[启动页] " + text(launch, R.id.checkingText) + " " + text(launch, R.id.seekText));
		Intent next = shadowOf(launch).getNextStartedActivity();
		System.out.println("[启动页] 打开 " + next.getComponent().getShortClassName() + " preloadPath=" + next.getStringExtra("preloadPath"));

		// MainActivity gets the very intent LaunchActivity started, so preloadPath comes from
		// LaunchActivity's own extras.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		EgretNativeAndroid engine = EgretNativeAndroid.lastInstance();
		System.out.println("[游戏页] 引擎加载 " + engine.getUrl());
		engine.callFromGame("readyOk", "");
		Until.idle(() -> engine.lastSentToGame("deviceInfo") != null);
		System.out.println("[游戏页] 游戏运行中, deviceInfo=" + engine.lastSentToGame("deviceInfo"));
	}

	private static String text(LaunchActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
