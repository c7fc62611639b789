/*
 * Game-side callbacks that the float view calls when it is clicked.
 */
package com.cynerix.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack info);

    void logoutError(LogoutErrorMsg msg);
}
