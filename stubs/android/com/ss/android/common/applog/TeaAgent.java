// Stand-in for the Toutiao app-log SDK (not the real SDK): a small replacement that logs each event with android.util.Log.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public final class TeaAgent {
    private static final String TAG = "TeaAgent";

    private TeaAgent() {
    }

    public static void init(TeaConfig config) {
        Log.i(TAG, "init " + config.appName + " " + config.channel + " " + config.aid);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "user " + id);
    }
}
