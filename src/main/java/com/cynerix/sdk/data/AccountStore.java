/*
 * Keeps saved accounts as username-to-token strings in a private SharedPreferences file, reached
 * through one process-wide instance built on the application context. Writes use apply, so they
 * return at once and reach disk in the background; saving an existing username overwrites its
 * token.
 */
package com.cynerix.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved accounts, username -> token, in their own preferences file.
 */
public class AccountStore {
    private static AccountStore instance;
    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cynerix_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) instance = new AccountStore(context);
        return instance;
    }

    public boolean contains(String username) {
        return prefs.contains(username);
    }

    public void remove(String username) {
        prefs.edit().remove(username).apply();
    }

    public void save(String username, String token) {
        prefs.edit().putString(username, token).apply();
    }
}
