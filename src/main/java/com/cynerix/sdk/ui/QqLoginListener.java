/*
 * Handles the result of the QQ login that LoginClickListener starts. On completion it copies
 * openid, access token and expiry into BaseApplication and starts activity.loginRunnable on a new
 * thread to continue the login. It then gives the token and openid to activity.tencent. A cancel
 * or an error only shows a toast.
 */
package com.cynerix.sdk.ui;

import android.widget.Toast;

import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    private final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "用户取消了登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response) {
        try {
            // Log the response without its access token
            JSONObject logged = new JSONObject(response.toString());
            logged.remove("access_token");
            Logger.msg("qq第三方登录返回数据=" + logged.toString());
            BaseApplication.openId = ((JSONObject) response).getString("openid");
            BaseApplication.accessToken = ((JSONObject) response).getString("access_token");
            // getString and getInt throw JSONException when a key is missing, which jumps to the
            // catch, so no worker thread is started in that case.
            BaseApplication.expiresIn = ((JSONObject) response).getInt("expires_in");

            if (BaseApplication.accessToken != null) {
                activity.workerThread = new Thread(activity.loginRunnable);
                activity.workerThread.start();
            }

            Logger.msg("qq第三方登录openid=" + BaseApplication.openId);
            // expires_in is read again as a string because setAccessToken takes it in that form,
            // while BaseApplication keeps the int.
            activity.tencent.setAccessToken(BaseApplication.accessToken, ((JSONObject) response).getString("expires_in"));
            activity.tencent.setOpenId(BaseApplication.openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity, "登录错误" + error.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
