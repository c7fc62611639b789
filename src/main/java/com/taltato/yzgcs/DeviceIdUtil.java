/*
 * Answers ANDROID_ID when the system has one. Otherwise it creates a random UUID once and stores
 * it in the "device" preferences file, so later calls answer the same id until the app data is
 * cleared.
 */
package com.taltato.yzgcs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    /**
     * ANDROID_ID, or a UUID kept in preferences when the device has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", "");
        // An empty string means nothing was stored yet. apply saves the new id in the background
        // while this call already returns it.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
