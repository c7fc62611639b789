/*
 * Keeps at most one ProgressDialog in a static field. show dismisses any earlier dialog before it
 * creates the next one, and dismiss clears the field, so isShowing answers false afterwards.
 */
package com.cynerix.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, shown and dismissed from anywhere in the SDK.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
