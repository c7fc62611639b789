/*
 * A broadcast receiver bound to one LaunchActivity. It finishes that activity only for the
 * action.exit action and ignores any other intent.
 */
package com.taltato.yzgcs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the launch screen when the game sends the exit broadcast.
 */
public class ExitAppReceiver extends BroadcastReceiver {
    private final LaunchActivity activity;

    public ExitAppReceiver(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.exit".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
