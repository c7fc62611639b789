/*
 * Static fields keep login and pay results for the life of the process, so one screen can write
 * them and another can read them later.
 */
package com.cynerix.sdk.util;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Login and pay state shared by the SDK screens.
 */
public class BaseApplication {
    public static String authCode, unionId, accessToken, authOpenId, loginPlatform, authUserName, openId, nickname,
            avatarUrl, loginType;
    public static long tokenExpiry;
    public static int expiresIn;
    public static BaseResp payResp;
}
