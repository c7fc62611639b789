/*
 * Sends the third-party login data collected in BaseApplication, together with device and app
 * values from SDKAppService, to the server in one JSON post. It then turns the response into a
 * login result. On success it saves the login type to preferences, stores the username and token
 * in AccountStore, and marks SDKAppService as logged in. It then calls
 * LoginActivity.loginListener.loginSuccess and finishes the activity. Any other outcome is
 * reported through loginError on the same listener. The BaseApplication fields must be filled by
 * an earlier login step before execute is called.
 */
package com.cynerix.sdk.ui;

import android.os.AsyncTask;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.data.AccountStore;
import com.cynerix.sdk.domain.ApiResponse;
import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LoginInfo;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestTask extends AsyncTask<Void, Void, ApiResponse> {
    private final LoginActivity activity;
    /**
     * This starts as an empty object, so the post below still has a body, "{}", when openId is
     * null.
     */
    private JSONObject requestJson = new JSONObject();

    LoginRequestTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        // The body is filled only when openId is set; otherwise it goes empty and the server's error
        // is reported.
        if (BaseApplication.openId != null) {
            try {
                requestJson = new JSONObject();
                requestJson.put("g", BaseApplication.openId);
                requestJson.put("h", BaseApplication.accessToken);
                requestJson.put("m", BaseApplication.unionId);
                // expiresIn is numeric and is sent as text, for example 7200 becomes "7200".
                requestJson.put("i", String.valueOf(BaseApplication.expiresIn));
                requestJson.put("j", BaseApplication.nickname);
                requestJson.put("k", BaseApplication.avatarUrl);
                requestJson.put("l", BaseApplication.loginType);
                requestJson.put("c", String.valueOf(SDKAppService.deviceInfo.platform));
                requestJson.put("d", SDKAppService.appKey);
                requestJson.put("e", SDKAppService.deviceInfo.deviceId);
                requestJson.put("f", SDKAppService.appVersion);
                requestJson.put("x", SDKAppService.gameId);
                requestJson.put("android_id", SDKAppService.deviceInfo.androidId);
            } catch (JSONException e) {
            }
        }

        return ApiClient.getInstance(activity).post(requestJson.toString());
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        // A null result is reported with code -1 and a fixed server-error text.
        if (result == null) {
            LoginErrorMsg error = new LoginErrorMsg(-1, "服务器内部错误，请您联系客服");
            LoginActivity.loginListener.loginError(error);
        } else if (result.code == 1) {
            activity.loginInfo = new LoginInfo();
            activity.loginInfo.username = result.username;

            PrefsStore.getInstance(activity).putString("LoginType", BaseApplication.loginType);
            // Any existing entry for the username is removed first, so the new token takes the
            // place of the older one.
            if (AccountStore.getInstance(activity).contains(result.username)) {
                AccountStore.getInstance(activity).remove(result.username);
            }
            AccountStore.getInstance(activity).save(result.username, result.token);

            LogincallBack callback = new LogincallBack();
            // Session state on SDKAppService is set before the listener runs, so the callback can
            // already read it.
            SDKAppService.loginInfo = activity.loginInfo;
            SDKAppService.loggedIn = true;
            callback.logintime = result.logintime;
            callback.sign = result.sign;
            callback.username = result.username;
            LoginActivity.loginListener.loginSuccess(callback);
            // The activity is finished only on success, and after an error it stays open.
            activity.finish();
        } else {
            // Here the server's own code and message are passed on, unlike in the null case.
            LoginErrorMsg error = new LoginErrorMsg(result.code, result.msg);
            LoginActivity.loginListener.loginError(error);
        }
    }
}
