/*
 * Makes links followed in the game-list page load in the same WebView by loading them there and
 * returning true.
 */
package com.cynerix.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameListUrlClient extends WebViewClient {
    private final GameListActivity activity;

    GameListUrlClient(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
