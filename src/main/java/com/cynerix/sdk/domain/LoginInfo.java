/*
 * The logged-in username, used for balance lookups and role reports.
 */
package com.cynerix.sdk.domain;

public class LoginInfo {
    public String username;
}
