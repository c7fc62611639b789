/*
 * Receives WeChat's reply to a login request. Replies that are not auth replies, and any nonzero
 * errCode, just close the screen. A successful auth starts a thread that trades the code for an
 * access token and openid and then fetches the profile. The activity finishes on the UI thread
 * after that thread ends, whether or not the fetch worked.
 */
package com.taltato.yzgcs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cynerix.sdk.ui.LoginActivity;
import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.HttpUtil;
import com.cynerix.sdk.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat login callback: exchanges the code for the user's token and profile, fills
 * BaseApplication and closes, so LoginActivity.onResume sends the login request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent reads the intent that launched this activity and calls onReq or onResp on
		// this object.
		IWXAPI api = WXAPIFactory.createWXAPI(this, ApiUrls.wechatAppId, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.msg("微信授权返回 errCode=" + resp.errCode);
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != 0) {
			finish();
			return;
		}
		final String code = ((SendAuth.Resp) resp).code;
		// Android forbids network calls on the main thread, so the fetch runs on a plain thread
		// and finish is posted back to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchUser(code);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * Runs off the main thread; on any failure BaseApplication is left unfilled.
	 */
	private void fetchUser(String code) {
		try {
			// The code is URL-encoded before it replaces CODE, so reserved characters cannot break
			// the query.
			String url = ApiUrls.wechatTokenUrl.replace("APPID", ApiUrls.wechatAppId).replace("CODE", LoginActivity.urlEncode(code));
			JSONObject token = new JSONObject(HttpUtil.getInstance().get(url));
			String accessToken = token.getString("access_token");
			String openId = token.getString("openid");
			url = ApiUrls.wechatUserInfoUrl.replace("ACCESSTOKEN", LoginActivity.urlEncode(accessToken)).replace("OPENID", LoginActivity.urlEncode(openId));
			JSONObject user = new JSONObject(HttpUtil.getInstance().get(url));
			// All values are read into locals first. A missing key makes getString or getInt throw
			// before any BaseApplication field is set, so a failure never leaves a half-filled
			// login.
			String unionId = token.getString("unionid");
			int expiresIn = token.getInt("expires_in");
			String nickname = user.getString("nickname");
			String avatarUrl = user.getString("headimgurl");
			BaseApplication.openId = openId;
			BaseApplication.accessToken = accessToken;
			BaseApplication.unionId = unionId;
			BaseApplication.expiresIn = expiresIn;
			BaseApplication.nickname = nickname;
			BaseApplication.avatarUrl = avatarUrl;
			BaseApplication.authCode = code;
			BaseApplication.loginPlatform = "weixin";
			Logger.msg("微信登录openid=" + openId);
		} catch (Exception e) {
			Logger.msg("微信登录失败 " + e);
		}
	}
}
