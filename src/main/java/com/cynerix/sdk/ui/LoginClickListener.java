/*
 * Dispatches clicks on the login screen by comparing the clicked view's id with ids that MResource
 * looks up by name on each click. The register, agreement and back buttons push or pop views on
 * the activity's view stack. The WeChat and QQ icons check that the app is installed, record the
 * choice in BaseApplication.loginType and start third-party authorization. LoginRequestTask later
 * sends that login type to the server. Every branch returns, so at most one action runs per click,
 * and a click on any other id does nothing.
 */
package com.cynerix.sdk.ui;

import android.view.View;
import android.widget.Toast;

import com.cynerix.sdk.util.ApiUrls;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.MResource;
import com.cynerix.sdk.view.AgreementView;
import com.cynerix.sdk.view.PopupMenuView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    LoginActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "btn_phone_register")) {
            // The popup is kept as activity.currentView so that the btn_backlogin branch can clear
            // it, and its close listener wraps this object.
            activity.currentView = new PopupMenuView(activity, LoginActivity.loginListener);
            activity.pushView2Stack(activity.currentView.getView());
            activity.currentView.setOnCloseListener(new PhoneRegisterListener(this));
            activity.currentView.setOnItemClickListener(activity.clickListener);
            return;
        }

        if (v.getId() == MResource.getIdByName(activity, "id", "btn_backlogin")) {
            // btn_backlogin pops the view and also drops currentView, while tv_back below only
            // pops.
            activity.popViewFromStack();
            activity.currentView = null;
            return;
        }

        if (v.getId() == MResource.getIdByName(activity, "id", "tv_back")) {
            activity.popViewFromStack();
            return;
        }

        if (v.getId() == MResource.getIdByName(activity, "id", "tv_user_aggrement")) {
            AgreementView agreementPage = new AgreementView(activity);
            activity.pushView2Stack(agreementPage.getView());
            agreementPage.setClickListener(activity.clickListener);
            return;
        }

        if (v.getId() == MResource.getIdByName(activity, "id", "iv_login_wechat")) {
            if (activity.wxApi == null) {
                // The WeChat API object is created on the first click and reused from the activity
                // after that.
                activity.wxApi = WXAPIFactory.createWXAPI(activity, ApiUrls.wechatAppId, true);
            }

            if (!activity.wxApi.isWXAppInstalled()) {
                Toast.makeText(activity, "请安装微信后再进行授权登录！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The login type is recorded before the request is sent, so later steps of the login
            // read "weixin".
            BaseApplication.loginType = "weixin";
            activity.wxApi.registerApp(ApiUrls.wechatAppId);
            SendAuth.Req authReq = new SendAuth.Req();
            authReq.scope = "snsapi_userinfo";
            authReq.state = "wechat_sdk_demo_test";
            // sendReq only starts authorization, and nothing in this method waits for its result.
            activity.wxApi.sendReq(authReq);
            return;
        }

        if (v.getId() == MResource.getIdByName(activity, "id", "iv_login_qq")) {
            if (!activity.hasQqInstalled(activity)) {
                Toast.makeText(activity, "请安装qq后再进行授权登录", Toast.LENGTH_SHORT).show();
                return;
            }
            BaseApplication.loginType = "qq";
            // A new Tencent instance is created on each click and kept on the activity, where
            // QqLoginListener later sets the token and openid on it.
            activity.tencent = Tencent.createInstance(ApiUrls.qqAppId, activity);
            // The login result is delivered to activity.qqListener.
            activity.tencent.login(activity, "all", activity.qqListener);
        }
    }
}
