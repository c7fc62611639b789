/*
 * Writes info-level messages to logcat under one fixed tag, so all SDK output can be filtered
 * together.
 */
package com.cynerix.sdk.util;

import android.util.Log;

public class Logger {
    public static void msg(String msg) {
        Log.i("CynerixSDK", msg);
    }
}
