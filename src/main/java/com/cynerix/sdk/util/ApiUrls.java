/*
 * Gathers every server address the SDK calls, all built on the one HOST constant, so changing HOST
 * moves every endpoint at once. Some URLs carry capitalised placeholders that callers swap in with
 * String.replace, and balanceUrl ends at "username=" so the name is appended directly.
 */
package com.cynerix.sdk.util;

public class ApiUrls {
    public static final String HOST = "http://sdk.cynerix.example:7861";
    public static final String loginUrl = HOST + "/api/login";
    public static final String smsUrl = HOST + "/api/sms";
    public static final String chargeUrl = HOST + "/api/charge";
    public static final String balanceUrl = HOST + "/api/balance?username=";
    public static final String roleUrl = HOST + "/api/role";
    public static final String gameListUrl = HOST + "/gamelist";
    public static final String gameListHideRecommendUrl = HOST + "/gamelist/hide";
    public static final String forgetPwdUrl = HOST + "/forgetpwd";
    public static final String unionIdUrl = HOST + "/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";
    /**
     * WXEntryActivity replaces APPID and CODE here, then ACCESSTOKEN and OPENID in
     * wechatUserInfoUrl, URL-encoding each value before it is put in.
     */
    public static final String wechatTokenUrl = HOST + "/sns/oauth2/access_token?appid=APPID&code=CODE";
    public static final String wechatUserInfoUrl = HOST + "/sns/userinfo?access_token=ACCESSTOKEN&openid=OPENID";
    public static final String wechatAppId = "wx0000000000000000";
    public static final String qqAppId = "100000000";
}
