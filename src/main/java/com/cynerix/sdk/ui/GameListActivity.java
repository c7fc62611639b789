/*
 * Shows a game list page in a WebView, built from the intent's direct and hideRecommend extras,
 * the SDK game id and a device number. The page can call toLogin through the JavaScript bridge
 * named app. Leaving by back press or by toLogin closes the screen and, when hideRecommend is "2",
 * opens the SDK login with the saved quick-login flag. Back key releases first step back through
 * the WebView history.
 */
package com.cynerix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.MResource;
import com.cynerix.sdk.util.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GameListActivity extends BaseActivity {
	private String url, direct, hideRecommend;
	public SDKManager sdkmanager;
	private boolean isShowQuikLogin;
	private WebView wv;
	public static OnLoginListener loginlistener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(),"layout","main_game_list"));
		sdkmanager  = SDKManager.getInstance(this);
		Intent intent = getIntent();
		isShowQuikLogin = intent.getBooleanExtra("isShowQuikLogin", true);
		direct = intent.getStringExtra("direct");
		hideRecommend = intent.getStringExtra("hideRecommend");
		String devicenumber;
		// A stored imei preference wins; an empty one falls back to the device id from
		// SDKAppService.
		if(PrefsStore.getInstance(this).getString("imei").equals("")){
			devicenumber = SDKAppService.deviceInfo.deviceId;
		}else{
			devicenumber = PrefsStore.getInstance(this).getString("imei");
		}
		// Value "1" picks the hide-recommend URL and adds a hide_recommend parameter; any other
		// value uses the plain list URL.
		if(hideRecommend.equals("1")){
			url = ApiUrls.gameListHideRecommendUrl+"?gameid="+SDKAppService.gameId+"&device="+2+"&direct="+encodeParam(direct)+"&imeil="+encodeParam(devicenumber)+"&hide_recommend="+encodeParam(hideRecommend);	
		}else{
			url = ApiUrls.gameListUrl+"?gameid="+SDKAppService.gameId+"&device="+2+"&direct="+encodeParam(direct)+"&imeil="+encodeParam(devicenumber);		
		}
		
		wv = (WebView) findViewById(MResource.getIdByName(getApplication(),"id","gl_content"));
		wv.setWebViewClient(new GameListUrlClient(this));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.getSettings().setAppCacheEnabled(false);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setUseWideViewPort(false);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.setDownloadListener(new GameDownloadListener(this));
		
		// Exposes this activity's @JavascriptInterface methods, here toLogin, to page scripts as
		// window.app.
		wv.addJavascriptInterface(this, "app");
		// This client replaces the one set above, so only GameListWebClient handles the page.
		wv.setWebViewClient(new GameListWebClient(this));
		wv.loadUrl(url);
	}
	/**
	 * String.valueOf turns a null value into the text "null" before encoding. If UTF-8 encoding
	 * throws, the raw text is returned unencoded.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		if(hideRecommend.equals("2")){
			sdkmanager.showLogin( this, isShowQuikLogin, new GameListLoginDelegate(this));
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes back-key releases while the page has history, so the user walks back through
		// pages before onBackPressed is reached.
		if(keyCode ==  KeyEvent.KEYCODE_BACK&&wv.canGoBack()){
			wv.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	@JavascriptInterface  
	  public void toLogin(){
		finish();
		if(hideRecommend.equals("2")){
			sdkmanager.showLogin( this, isShowQuikLogin, new GameListLoginRelay(this));
		}
	  } 
}
