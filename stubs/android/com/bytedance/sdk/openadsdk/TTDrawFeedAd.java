// Stand-in for the Pangle ads SDK (not the real SDK): a vertical draw-feed video whose show plays through at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTDrawFeedAd {
    private final View view;
    private DrawVideoListener listener;

    TTDrawFeedAd(View view) {
        this.view = view;
    }

    public View getAdView() {
        return view;
    }

    public void setDrawVideoListener(DrawVideoListener listener) {
        this.listener = listener;
    }

    public void showDrawFeedAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }

    public interface DrawVideoListener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();
    }
}
