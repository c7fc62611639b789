/*
 * Handles clicks on the charge screen, matching the clicked view's id against ids looked up by
 * resource name. The back control reports the amount from the screen's "money" extra, 0 when
 * absent, before finishing the activity; the menu control defers to ChargeActivity.showMenu; any
 * other view does nothing.
 */
package com.cynerix.sdk.ui;

import android.view.View;

import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.util.MResource;

/**
 * Back reports a cancelled payment (code -2) and closes the charge screen; the menu control opens
 * the menu.
 */
class ChargeClickListener implements View.OnClickListener {
    private final ChargeActivity activity;

    ChargeClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "iv_back")) {
            PaymentErrorMsg err = new PaymentErrorMsg();
            err.code = -2;
            err.money = activity.getIntent().getDoubleExtra("money", 0);
            err.msg = "取消支付";
            ChargeActivity.paymentListener.paymentError(err);
            activity.finish();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "iv_menu")) {
            activity.showMenu(v);
        }
    }
}
