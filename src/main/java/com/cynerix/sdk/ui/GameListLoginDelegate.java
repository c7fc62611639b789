/*
 * Forwards each login success or error callback unchanged to the listener stored statically in
 * GameListActivity.loginlistener. Whatever that field holds when a callback arrives receives the
 * result.
 */
package com.cynerix.sdk.ui;

import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.OnLoginListener;

class GameListLoginDelegate implements OnLoginListener {
    private final GameListActivity activity;

    GameListLoginDelegate(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loginError(LoginErrorMsg err) {
        GameListActivity.loginlistener.loginError(err);
    }

    @Override
    public void loginSuccess(LogincallBack info) {
        GameListActivity.loginlistener.loginSuccess(info);
    }
}
