/*
 * Keeps every link followed in the forgot-password page inside the same WebView by loading it
 * there and returning true.
 */
package com.cynerix.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForgetPwdUrlClient extends WebViewClient {
    private final ForgetPwdWebActivity activity;

    ForgetPwdUrlClient(ForgetPwdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
