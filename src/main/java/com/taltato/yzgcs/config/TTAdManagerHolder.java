/*
 * init sets up the ad SDK with the app id and the app's name from resources. get answers the SDK's
 * manager, which NativeVerticalVideoActivity uses to create its ad loader.
 */
package com.taltato.yzgcs.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.taltato.yzgcs.R;

/**
 * 穿山甲广告的初始化与管理对象
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("5118164")
                .appName(context.getString(R.string.app_name))
                .build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
