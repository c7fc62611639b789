/*
 * A logout failure; the float view sends code -1 when nobody is logged in.
 */
package com.cynerix.sdk.domain;

public class LogoutErrorMsg {
    public int code;
    public String msg;

    public LogoutErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
