/*
 * Inflates the first login page and routes its four entries to one caller-supplied listener, which
 * must tell them apart by view id. The OnLoginListener is used only by handleBack.
 */
package com.cynerix.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.util.MResource;

/**
 * The first login page: WeChat, QQ, phone account and the user agreement.
 */
public class LoginView {
    private final Activity activity;
    private final OnLoginListener loginListener;
    private final View view;

    public LoginView(Activity activity, OnLoginListener loginListener) {
        this.activity = activity;
        this.loginListener = loginListener;
        view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "ttw_login"), null);
    }

    public void setClickListener(View.OnClickListener listener) {
        for (String name : new String[] {"iv_login_wechat", "iv_login_qq", "btn_phone_register", "tv_user_aggrement"}) {
            view.findViewById(MResource.getIdByName(activity, "id", name)).setOnClickListener(listener);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Back on the login page counts as a cancelled login.
     */
    public void handleBack() {
        // Reports code -1 to the login listener before finishing, so the caller learns the outcome
        // even though the screen closes.
        loginListener.loginError(new LoginErrorMsg(-1, "用户取消了登录"));
        activity.finish();
    }
}
