/*
 * Keeps the SDK's shared session values in static fields that SDKManager and the screens read and
 * write, and runs as a started service that never binds. A start intent with the "login_success"
 * extra, while loginInfo is set, spawns a thread that asks ApiClient for that user's balance.
 */
package com.cynerix.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cynerix.sdk.domain.ApiResponse;
import com.cynerix.sdk.domain.DeviceInfo;
import com.cynerix.sdk.domain.LoginInfo;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.Logger;

/**
 * Holds the SDK's session state; started with "login_success" it refreshes the balance of the
 * logged-in user off the main thread.
 */
public class SDKAppService extends Service {
    public static DeviceInfo deviceInfo;
    public static LoginInfo loginInfo;
    public static boolean loggedIn;
    public static String appKey, gameId, appVersion;
    public static double balance;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("login_success") && loginInfo != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiResponse r = ApiClient.getInstance(SDKAppService.this).getBalance(loginInfo.username);
                    // A null reply (network or JSON failure) or any code other than 1 keeps the
                    // previous balance, which is still logged.
                    if (r != null && r.code == 1) balance = r.balance;
                    Logger.msg("balance=" + balance);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }
}
