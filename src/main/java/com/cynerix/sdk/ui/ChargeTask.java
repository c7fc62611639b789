/*
 * Sends a charge request off the main thread and reports the outcome to the payment listener.
 * doInBackground gives the fragment a new order number, picks a device id, and passes the
 * fragment's payment fields and the session values held statically on SDKAppService to
 * ApiClient.charge. onPostExecute runs on the UI thread. It closes the loading dialog, sets
 * ChargeState.success, and calls paymentSuccess or paymentError. It then starts SDKAppService,
 * shows the balance and finishes the host activity. The fragment's productId, amount, payType and
 * the other request fields must be set before execute is called.
 */
package com.cynerix.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.domain.ApiResponse;
import com.cynerix.sdk.domain.PaymentCallbackInfo;
import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.LoadingDialog;
import com.cynerix.sdk.util.PrefsStore;
import com.cynerix.sdk.view.ChargeState;

class ChargeTask extends AsyncTask<Void, Void, ApiResponse> {
    private final ChargeFragment fragment;

    ChargeTask(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        // The order number is stored on the fragment, so each run replaces the previous one, and
        // the same value goes into the request.
        fragment.orderNo = fragment.createOrderNo();

        // Use the stored IMEI, or the device id when none is stored
        PrefsStore prefs = PrefsStore.getInstance(fragment.hostActivity);
        String deviceId = prefs.getString("imei");
        if (deviceId.equals("")) deviceId = SDKAppService.deviceInfo.deviceId;

        return ApiClient.getInstance(fragment.hostActivity).charge(
                fragment.productId,
                fragment.amount,
                SDKAppService.loginInfo.username,
                fragment.payType,
                fragment.channel,
                SDKAppService.appKey,
                fragment.orderNo,
                deviceId,
                SDKAppService.gameId,
                SDKAppService.appVersion,
                fragment.callbackUrl,
                fragment.notifyUrl,
                fragment.remark
        );
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        // A failure to dismiss the dialog is only logged, so the result below is still reported.
        try { LoadingDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }

        // A missing response is reported with code -1, and the amount is attached so the listener
        // knows which charge failed.
        if (result == null) {
            ChargeState.success = false;
            PaymentErrorMsg err = new PaymentErrorMsg();
            err.code = -1;
            err.msg = "服务器异常，请联系客服！";
            err.money = fragment.amount;
            ChargeActivity.paymentListener.paymentError(err);
        } else if (result.code == 1) {
            ChargeState.success = true;
            PaymentCallbackInfo cb = new PaymentCallbackInfo();
            cb.money = fragment.amount;
            cb.msg = "游币充值成功";
            ChargeActivity.paymentListener.paymentSuccess(cb);
        } else {
            ChargeState.success = false;
            PaymentErrorMsg err = new PaymentErrorMsg();
            err.code = -1;
            err.msg = "充值失败";
            err.money = fragment.amount;
            ChargeActivity.paymentListener.paymentError(err);
        }

        super.onPostExecute(result);

        // The service is started with the same login_success extra after every outcome, success or
        // failure.
        Intent serviceIntent = new Intent(fragment.hostActivity, SDKAppService.class);
        serviceIntent.putExtra("login_success", "login_success");
        fragment.hostActivity.startService(serviceIntent);

        // This runs on the main thread, so the service started above cannot have run yet, and the
        // value shown is whatever SDKAppService.balance already holds.
        fragment.balanceView.setText(String.valueOf(SDKAppService.balance));
        fragment.hostActivity.finish();
    }
}
