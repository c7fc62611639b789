/*
 * Shows a loading dialog while the forgot-password WebView loads a page and dismisses it when the
 * page finishes loading.
 */
package com.cynerix.sdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynerix.sdk.util.LoadingDialog;

class ForgetPwdWebClient extends WebViewClient {
    private final ForgetPwdWebActivity activity;

    ForgetPwdWebClient(ForgetPwdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // A failure to dismiss is only logged, so page loading carries on unaffected.
            LoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This check stops a second dialog from being stacked when redirects fire onPageStarted
        // again before onPageFinished.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(activity, "正在加载...");
        }
    }
}
