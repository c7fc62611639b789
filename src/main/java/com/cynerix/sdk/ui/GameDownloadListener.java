/*
 * When the game list's WebView meets a download, the URL goes to whatever app handles ACTION_VIEW;
 * user agent, type and length are ignored.
 */
package com.cynerix.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link from the game list opens in the browser.
 */
class GameDownloadListener implements DownloadListener {
    private final GameListActivity activity;

    GameDownloadListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
