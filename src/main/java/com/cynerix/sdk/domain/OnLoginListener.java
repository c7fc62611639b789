/*
 * Game-side callbacks for the outcome of the login and game-list screens.
 */
package com.cynerix.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack info);

    void loginError(LoginErrorMsg msg);
}
