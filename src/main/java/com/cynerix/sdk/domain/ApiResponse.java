/*
 * One server reply as ApiClient parses it; missing keys leave null strings and zeros.
 */
package com.cynerix.sdk.domain;

public class ApiResponse {
    public int code;
    public String msg, username, token, sign;
    public long logintime;
    public double balance;
}
