/*
 * Data the game receives in loginSuccess: login time, sign and username.
 */
package com.cynerix.sdk.domain;

public class LogincallBack {
    public long logintime;
    public String sign, username;
}
