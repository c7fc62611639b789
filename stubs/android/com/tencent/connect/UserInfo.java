// Stand-in for the QQ SDK (not the real SDK): answers a nickname and avatar made from the token's open id.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (openId == null) {
            listener.onError(new UiError(-1, "未登录", null));
            return;
        }
        JSONObject info;
        try {
            info = new JSONObject().put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)))
                    .put("figureurl_qq_2", "http://qzapp.example/" + openId + "/100")
                    .put("ret", 0);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        listener.onComplete(info);
    }
}
