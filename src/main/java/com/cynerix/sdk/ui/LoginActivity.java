/*
 * Login screen of the SDK. onCreate clears the auth values shared in BaseApplication and shows a
 * LoginView on the view stack. QQ results arrive through onActivityResult, which hands them to
 * qqListener and then requests user info. A WeChat or Sina result is picked up in onResume once
 * authCode is set, and that starts a LoginRequestTask. fetchUnionIdAndSubmit exchanges the shared
 * access token for a unionid, then starts the same task and reports any failure to the static
 * loginListener.
 */
package com.cynerix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LoginInfo;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.HttpUtil;
import com.cynerix.sdk.util.Logger;
import com.cynerix.sdk.util.PrefsStore;
import com.cynerix.sdk.view.LoginView;
import com.cynerix.sdk.view.PopupMenuView;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	
	public static OnLoginListener loginListener = null;
	
	LoginInfo loginInfo;
	PopupMenuView currentView = null;

	private LoginView loginView = null;

	View.OnClickListener clickListener = new com.cynerix.sdk.ui.LoginClickListener(this);

	/**
	 * On any exception, including a null input, the text is returned unencoded.
	 */
	public static String urlEncode(String text) {
		try {
			text = URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Fills BaseApplication.unionId from the union-id service. The reply is wrapped as
	 * callback(...);, so both wrapper parts are stripped before JSON parsing. Failures are only
	 * printed, which leaves unionId unchanged.
	 */
	final  void fetchQqUnionId(){
		try {
			String url = ApiUrls.unionIdUrl;
			// The URL template holds the placeholder ACCESSTOKEN, which is replaced with the
			// encoded shared access token.
			url = url.replace("ACCESSTOKEN", urlEncode(BaseApplication.accessToken));
			String rawContent = HttpUtil.getInstance().get(url);
			rawContent =rawContent.replace("callback(", "");
			rawContent = rawContent.replace(");", "");
			Logger.msg("callback=" + rawContent);
			try {
				JSONObject jsonObject = new JSONObject(rawContent);
				BaseApplication.unionId = jsonObject.getString("unionid");
				Logger.msg("unionid=" + BaseApplication.unionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like fetchQqUnionId, but starts the login request once unionid is parsed; a missing
	 * unionid or a failed request is reported to loginListener instead.
	 */
	final void fetchUnionIdAndSubmit() {
		try {
			String url = ApiUrls.unionIdUrl;
			url = url.replace("ACCESSTOKEN", urlEncode(BaseApplication.accessToken));
			String rawContent = HttpUtil.getInstance().get(url);
			rawContent =rawContent.replace("callback(", "");
			rawContent = rawContent.replace(");", "");
			Logger.msg("callback=" + rawContent);
			try {
				JSONObject jsonObject = new JSONObject(rawContent);
				BaseApplication.unionId = jsonObject.getString("unionid");
				
				// Runs only after unionid is parsed and stored; a reply without unionid throws
				// first and reports an error instead.
				LoginRequestTask task = new LoginRequestTask(this);
				task.execute(new Void[0]);
				
				Logger.msg("unionid=" + BaseApplication.unionId);
			} catch (JSONException e) {
				e.printStackTrace();
				loginListener.loginError(new LoginErrorMsg(-1, "服务器内部错误，请您联系客服"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginListener.loginError(new LoginErrorMsg(-1, "服务器内部错误，请您联系客服"));
		}
	}

	public boolean hasQqInstalled(Context context) {
		// 获取PackageManager
		PackageManager pm = context.getPackageManager();

		// 获取系统安装的应用程序
		List<PackageInfo> pis = pm.getInstalledPackages(0);
		// Returns true if either of the two QQ package names is installed, compared ignoring case;
		// a null package list counts as not installed.
		if (pis != null) {
			for (int i = 0; i < pis.size(); i++) {
				// 获取包名
				String pn = pis.get(i).packageName;
				Logger.msg("pn = " + pn);
				if (pn.equalsIgnoreCase("com.tencent.qqlite")
						|| pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	Tencent tencent;
	Thread workerThread;
	IUiListener qqListener = new QqLoginListener(this);

	public Runnable loginRunnable = new LoginStartRunnable(this);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.msg("登陆获取结果");
		// Only RESULT_OK for request 11101 reaches the Tencent handlers. The user-info request
		// that follows uses tencent's QQ token, so tencent must already be set.
		if (requestCode == 11101 && resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
			//调用handleResultData处理返回的数据
			Tencent.handleResultData(data , qqListener);
			UserInfo mInfo= new UserInfo(this, tencent.getQQToken());
			mInfo.getUserInfo(new QqUserInfoListener(this));
		}

	}

	@Override
	public void onBackPressed() {
		// When currentView is set, back pops the top stacked view. Otherwise LoginView handles it,
		// and the default runs only when there is no LoginView.
		if (currentView != null) {
			popViewFromStack();
		} else {
			if (loginView != null) {
				loginView.handleBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears every shared auth value so that onResume cannot act on a result left from an
		// earlier login.
		BaseApplication.authCode = null;
		BaseApplication.unionId=null;
		BaseApplication.accessToken=null;
		BaseApplication.tokenExpiry=0;
		BaseApplication.authOpenId=null;
		BaseApplication.loginPlatform=null;
		BaseApplication.authUserName=null;
		loginView = new LoginView(this ,loginListener);
		loginView.setClickListener(clickListener);
		pushView2Stack( loginView.getView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.msg("onresume");
		// authCode is cleared in onCreate, so a non-null value here was set after this screen
		// started. Either platform, weixin or Sina, starts the same login request.
		if(BaseApplication.authCode!=null){
			if(BaseApplication.loginPlatform=="weixin"){
				LoginRequestTask task = new LoginRequestTask(this);
				task.execute(new Void[0]);
			}
			if(BaseApplication.loginPlatform=="Sina"){
				LoginRequestTask task = new LoginRequestTask(this);
				task.execute(new Void[0]);
			}
		}
		if(PrefsStore.getInstance(this).getString("LoginType")==null){
			
		}
	}
	
	IWXAPI wxApi;
	
}
