/*
 * Shows one full-screen vertical video ad and reports how it ended to the game by calling
 * nativeAndroid.callExternalInterface with "adover". It sends "error" when loading fails and
 * "success" when the ad is closed, and the activity finishes itself in both cases. The static
 * nativeAndroid must be set before this activity starts, because both callbacks use it.
 */
package com.taltato.yzgcs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.taltato.yzgcs.config.TTAdManagerHolder;
import com.taltato.yzgcs.utils.TToast;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.util.List;

/**
 * 竖版视频广告：播放结束关闭后通知游戏
 */
public class NativeVerticalVideoActivity extends Activity {
    public static EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // Asks for a single ad at 1080x1920 with deep links allowed; the code id selects the ad
        // slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945118170")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(NativeVerticalVideoActivity.this, message);
                nativeAndroid.callExternalInterface("adover", "error");
                finish();
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // Only the first ad is used, since the slot asks for one.
                TTDrawFeedAd ad = ads.get(0);
                container.addView(ad.getAdView());
                ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                    // Showing and completing are ignored. Only closing reports success, so a video
                    // watched to the end reports nothing until it is closed.
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        nativeAndroid.callExternalInterface("adover", "success");
                        finish();
                    }
                });
                ad.showDrawFeedAd(NativeVerticalVideoActivity.this);
            }
        });
    }
}
