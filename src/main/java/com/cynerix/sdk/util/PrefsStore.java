/*
 * Wraps one private preferences file in a lazily created, synchronized singleton. It keeps only
 * the application context, so the first caller's Activity is not held, and putString saves in the
 * background through apply.
 */
package com.cynerix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cynerix_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) instance = new PrefsStore(context);
        return instance;
    }

    /**
     * Answers "" when the key was never stored.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
