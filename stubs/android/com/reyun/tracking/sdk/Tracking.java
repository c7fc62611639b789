// Stand-in for the Reyun tracking SDK (not the real SDK): a small replacement that logs each event with android.util.Log.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public final class Tracking {
    private static final String TAG = "Tracking";

    private Tracking() {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        Log.i(TAG, "order " + orderId + " " + currency + " " + amount);
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        Log.i(TAG, "payment " + orderId + " " + payType + " " + currency + " " + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
