/*
 * Lets a game drive the SDK through one shared SDKManager. The first getInstance reads app
 * meta-data and device info into SDKAppService's statics, and later calls only swap the held
 * context. Each show method hands its listener and data to the target screen through that screen's
 * static fields before starting it, so the latest call's listener is the one the screen uses. The
 * float view sits on the held activity's decor view and clears the shared login state on click;
 * recycle removes it and stops SDKAppService.
 */
package com.cynerix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cynerix.sdk.domain.DeviceInfo;
import com.cynerix.sdk.domain.LogoutErrorMsg;
import com.cynerix.sdk.domain.LogoutcallBack;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.domain.OnLogoutListener;
import com.cynerix.sdk.domain.OnPaymentListener;
import com.cynerix.sdk.domain.PaymentOrder;
import com.cynerix.sdk.ui.BaseActivity;
import com.cynerix.sdk.ui.ChargeActivity;
import com.cynerix.sdk.ui.GameListActivity;
import com.cynerix.sdk.ui.LoginActivity;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK for the game: login, game list, pay, role data and the float view.
 */
public class SDKManager {

	/**
	 * Created by the first getInstance call and kept for the process; later calls from non-SDK
	 * contexts replace its context.
	 */
	private static SDKManager instance = null;

	private Context context;
	/**
	 * The button currently attached to a decor view, or null; showFloatView compares its context
	 * with the held one so a second button is not added to the same activity.
	 */
	private Button floatView;

	private SDKManager(Context context) {
		this.context = context;
	}

	/**
	 * The first call fills the app key, game id, app version and device info of SDKAppService.
	 */
	public static SDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new SDKManager(context);
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// String.valueOf turns a missing meta-data entry into the text "null" rather than
				// a null field.
				SDKAppService.appKey = String.valueOf(appInfo.metaData.get("CYNERIX_APPKEY"));
				SDKAppService.gameId = String.valueOf(appInfo.metaData.get("CYNERIX_GAMEID"));
				SDKAppService.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.msg("读取应用信息失败" + e);
			}
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The same ANDROID_ID value serves as both the android id and the device id.
			deviceInfo.deviceId = deviceInfo.androidId;
			deviceInfo.platform = 2;
			SDKAppService.deviceInfo = deviceInfo;
		}
		// The SDK's own screens never host the float view, so they keep the game's activity.
		if (!(context instanceof BaseActivity)) {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * The listener goes through a static field of LoginActivity, so it must be set before the
	 * activity starts, and a later call replaces it.
	 */
	public void showLogin(Activity activity, boolean isShowQuikLogin, OnLoginListener listener) {
		LoginActivity.loginListener = listener;
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isShowQuikLogin", isShowQuikLogin);
		activity.startActivity(intent);
	}

	public void showGameList(Activity activity, boolean isShowQuikLogin, String direct, String hideRecommend, OnLoginListener listener) {
		GameListActivity.loginlistener = listener;
		Intent intent = new Intent(activity, GameListActivity.class);
		intent.putExtra("isShowQuikLogin", isShowQuikLogin);
		intent.putExtra("direct", direct);
		intent.putExtra("hideRecommend", hideRecommend);
		activity.startActivity(intent);
	}

	/**
	 * money must be a decimal string: it stays text in the order and is parsed into the "money"
	 * double extra, so "6.00" becomes 6.0, while a non-numeric value throws NumberFormatException
	 * before the screen starts.
	 */
	public void showPay(Activity activity, String account, String money, String serverId, String gameName, String productName, String roleId, OnPaymentListener listener) {
		PaymentOrder order = new PaymentOrder();
		order.account = account;
		order.money = money;
		order.serverId = serverId;
		order.gameName = gameName;
		order.productName = productName;
		order.roleId = roleId;
		ChargeActivity.paymentListener = listener;
		// ChargeFragment reads this order when it builds each pay page.
		ChargeActivity.paymentInfo = order;
		Intent intent = new Intent(activity, ChargeActivity.class);
		intent.putExtra("money", Double.parseDouble(money));
		activity.startActivity(intent);
	}

	/**
	 * Reports the role to the server off the main thread.
	 */
	public void setRoleDate(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, JSONObject extra) {
		final JSONObject json = new JSONObject();
		try {
			// With no logged-in user the username is sent as an empty string; a null extra
			// likewise becomes an empty string rather than a JSON object.
			json.put("username", SDKAppService.loginInfo == null ? "" : SDKAppService.loginInfo.username);
			json.put("server_id", serverId);
			json.put("server_name", serverName);
			json.put("role_id", roleId);
			json.put("role_name", roleName);
			json.put("role_level", roleLevel);
			json.put("extra", extra == null ? "" : extra.toString());
		} catch (JSONException e) {
			Logger.msg("角色数据错误" + e);
			return;
		}
		// The thread is given the application context rather than the caller's context.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				// The server's reply is ignored; a failure shows only as ApiClient's log line.
				ApiClient.getInstance(appContext).reportRole(json.toString());
			}
		}).start();
	}

	/**
	 * A small button over the game; its click logs the user out.
	 */
	public void showFloatView(final OnLogoutListener listener) {
		// Returns early when the button already sits on the held activity or when the held context
		// is not an activity; && binds tighter than ||, so either case alone ends the call.
		if (floatView != null && floatView.getContext() == context || !(context instanceof Activity)) {
			return;
		}
		// A button left on an earlier activity is detached before a new one is built for the
		// current one.
		removeFloatView();
		floatView = new Button(context);
		floatView.setText("账号");
		floatView.setTag("cynerix_float");
		floatView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A click only clears the shared login state and calls the listener, with no
				// server call; with nobody logged in it reports code -1 instead.
				if (SDKAppService.loggedIn) {
					SDKAppService.loggedIn = false;
					SDKAppService.loginInfo = null;
					listener.logoutSuccess(new LogoutcallBack());
				} else {
					listener.logoutError(new LogoutErrorMsg(-1, "当前没有登录的账号"));
				}
			}
		});
		ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		// Added straight to the decor view at its top-start corner, so it floats above the game's
		// content without entering the game's layout.
		decor.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
	}

	/**
	 * Detaches the button from whichever parent it was added to and forgets it; with no button it
	 * does nothing.
	 */
	public void removeFloatView() {
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			floatView = null;
		}
	}

	/**
	 * Stops SDKAppService through the held context, which is the last non-SDK context passed to
	 * getInstance.
	 */
	public void recycle() {
		removeFloatView();
		context.stopService(new Intent(context, SDKAppService.class));
	}
}
