/*
 * Drives a resend-code button. The constructor saves the button's current label; each tick
 * disables the button and shows the whole seconds left; onFinish enables it again and restores the
 * label.
 */
package com.cynerix.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps the button disabled while counting down, then gives it back its original text.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final Button button;
    private final String text;

    public SmsCountDownTimer(Context context, Button button, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.button = button;
        this.text = button.getText().toString();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the fraction: 59,500 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
