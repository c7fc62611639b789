/*
 * Passes login errors and successes straight through to GameListActivity.loginlistener, the static
 * listener. Its results therefore go wherever that field points at the time of the callback.
 */
package com.cynerix.sdk.ui;

import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.OnLoginListener;

class GameListLoginRelay implements OnLoginListener {
    private final GameListActivity activity;

    GameListLoginRelay(GameListActivity activity) {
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
