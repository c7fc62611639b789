/*
 * Shows the forgotten-password page in a WebView with JavaScript on. ApiUrls.forgetPwdUrl is
 * loaded only after the last client is set, so that client receives all the page's events.
 */
package com.cynerix.sdk.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.MResource;

public class ForgetPwdWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "ttw_forget_pwd"));
		WebView wv = (WebView) findViewById(MResource.getIdByName(getApplication(), "id", "wv_forget_pwd"));
		wv.setWebViewClient(new ForgetPwdUrlClient(this));
		wv.getSettings().setJavaScriptEnabled(true);
		// As in GameListActivity, this second client replaces the first.
		wv.setWebViewClient(new ForgetPwdWebClient(this));
		wv.loadUrl(ApiUrls.forgetPwdUrl);
	}
}
