/*
 * Calls LoginActivity.fetchQqUnionId, and QqLoginListener runs it on a new worker thread after QQ
 * login.
 */
package com.cynerix.sdk.ui;

class LoginStartRunnable implements Runnable {
    private final LoginActivity activity;

    LoginStartRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchQqUnionId();
    }
}
