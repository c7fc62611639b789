// Stand-in for the Toutiao app-log SDK's events (not the real SDK): a small replacement that logs each event with android.util.Log.
package com.ss.android.common.lib;

import android.util.Log;

public final class EventUtils {
    private static final String TAG = "EventUtils";

    private EventUtils() {
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.i(TAG, "purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + success + " " + currencyAmount);
    }

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "register " + method + " " + success);
    }

    public static void setLogin(String method, boolean success) {
        Log.i(TAG, "login " + method + " " + success);
    }
}
