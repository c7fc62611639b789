/*
 * Receives QQ user profile data and stores the nickname, avatar URL and login type in
 * BaseApplication. It then continues the login: with no unionId it calls
 * activity.fetchUnionIdAndSubmit, otherwise it runs LoginRequestTask directly. A cancel or an
 * error is only logged.
 */
package com.cynerix.sdk.ui;

import android.text.TextUtils;

import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    private final LoginActivity activity;

    QqUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Logger.msg("用户取消获取qq用户数据");
    }

    @Override
    public void onComplete(Object response) {
        try {
            JSONObject json = (JSONObject) response;
            // A missing key throws JSONException, which jumps to the catch, so no login request is
            // made.
            BaseApplication.nickname = json.getString("nickname");
            BaseApplication.avatarUrl = json.getString("figureurl_qq_2");
            BaseApplication.loginType = "qq";

            // TextUtils.isEmpty treats both null and an empty string as a missing unionId.
            if (TextUtils.isEmpty(BaseApplication.unionId)) {
                activity.fetchUnionIdAndSubmit();
            } else {
                new LoginRequestTask(activity).execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError error) {
        Logger.msg("获取qq用户数据错误");
    }
}
