/*
 * Runs LaunchActivity's hot update against StubServer on a real /sdcard/egretGame/ tree. setUp
 * starts the server and deletes that tree, so no test sees files from another. launch() optionally
 * grants storage before setting the activity up, and waitForGame waits for MainActivity to be
 * started with the preload path. The tests cover a fresh download, a stored current version, the
 * server being down, a failed version check and a refused permission. restart() brings the server
 * back after serverDownShowsTheAlertWhoseCloseResets stops it.
 */
package com.taltato.yzgcs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.StubServer;
import testsupport.Until;

/** LaunchActivity's hot update against the stand-in server, reached by its host name through the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	/**
	 * Where the unzipped game's index.html must land. game.zip is expected to be gone from the
	 * same folder afterwards.
	 */
	private static final File GAME = new File("/sdcard/egretGame/http/game.com/game/index.html");
	private Application app;

	@Before
	public void setUp() {
		StubServer.startOnce();
		app = RuntimeEnvironment.getApplication();
		// Cleared before every test, so GAME exists only if this run unzipped it.
		DeleteFileUtil.deleteDirectory("/sdcard/egretGame/");
	}

	@After
	public void restart() {
		StubServer.startOnce();
	}

	private LaunchActivity launch(boolean granted) {
		if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	private Intent waitForGame(LaunchActivity launch) {
		// Peeks first so the intent stays queued for getNextStartedActivity just below.
		Until.idle(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/sdcard/egretGame/", next.getStringExtra("preloadPath"));
		return next;
	}

	@Test
	public void newVersionIsDownloadedAndUnzipped() {
		LaunchActivity launch = launch(true);
		waitForGame(launch);
		assertTrue(GAME.isFile());
		assertFalse(new File(GAME.getParent(), "game.zip").exists());
		assertEquals("正在更新版本,请稍后...", ((TextView) launch.findViewById(R.id.checkingText)).getText().toString());
		assertTrue(((TextView) launch.findViewById(R.id.seekText)).getText().toString().startsWith("正在下载:"));
		// The first test ends with version 1.0.1, so 1.0.1 is what the server offers.
		assertEquals("1.0.1", ((MyApplication) app).getHotVersion());
	}

	@Test
	public void storedVersionGoesStraightToTheGame() {
		// Storing 1.0.1, the server's current version, must skip the download: no game file is
		// written and the seek bar stays invisible.
		app.getSharedPreferences("LaunchActivity", 0).edit().putString("hotVersion", "1.0.1").commit();
		LaunchActivity launch = launch(true);
		waitForGame(launch);
		assertFalse(GAME.exists());
		assertEquals(View.INVISIBLE, launch.findViewById(R.id.seekBar).getVisibility());
	}

	@Test
	public void serverDownShowsTheAlertWhoseCloseResets() throws Exception {
		StubServer.stop();
		app.getSharedPreferences("LaunchActivity", 0).edit().putString("hotVersion", "1.0.1").commit();
		// The extra old folder shows that closing the alert removes the whole egretGame folder,
		// not just the game files. Closing also resets hotVersion to 1.0.0 and finishes the
		// activity.
		assertTrue(new File("/sdcard/egretGame/old").mkdirs());
		LaunchActivity launch = launch(true);
		View alert = launch.findViewById(R.id.alertLayout);
		Until.idle(() -> alert.getVisibility() == View.VISIBLE);
		launch.findViewById(R.id.alert_closeBtn).performClick();
		assertEquals("1.0.0", app.getSharedPreferences("LaunchActivity", 0).getString("hotVersion", ""));
		assertFalse(new File("/sdcard/egretGame/").exists());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void versionCheckFailureShowsTheAlert() throws Exception {
		// An empty temporary directory gives the server no version to offer, which must also raise
		// the alert. The usual folder is set back in finally.
		StubServer.setGameDir(java.nio.file.Files.createTempDirectory("noversion").toFile());
		try {
			View alert = launch(true).findViewById(R.id.alertLayout);
			Until.idle(() -> alert.getVisibility() == View.VISIBLE);
		} finally {
			StubServer.setGameDir(new File("stubs/server/game"));
		}
	}

	@Test
	public void refusedPermissionAsksForSettingsAndExitBroadcastFinishes() {
		LaunchActivity launch = launch(false);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(launch).getLastRequestedPermission().requestedPermissions[0]);
		// The denial is delivered by hand with request code 111. A dialog pointing to the app's
		// settings must follow, and an action.exit broadcast must finish the activity.
		launch.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("点击确定进入应用详情界面"));
		launch.sendBroadcast(new Intent("action.exit"));
		Until.idle(launch::isFinishing);
	}
}
