/*
 * Opens the system settings page for this app so the user can grant permissions by hand;
 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
 */
package com.taltato.yzgcs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * 打开本应用的详情界面
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
