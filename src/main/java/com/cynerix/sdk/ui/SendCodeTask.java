/*
 * Asks the server for an SMS verification code for phone binding, off the main thread, and shows
 * the outcome as a toast. The request body comes from activity.requestBuilder. The ApiClient and
 * the toasts use the static PhoneBindingActivity.instance.
 */
package com.cynerix.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cynerix.sdk.domain.ApiResponse;
import com.cynerix.sdk.util.ApiClient;
import com.cynerix.sdk.util.SmsCountDownTimer;

import org.json.JSONObject;

class SendCodeTask extends AsyncTask<Void, Void, ApiResponse> {
    private final PhoneBindingActivity activity;

    SendCodeTask(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        JSONObject requestJson = activity.requestBuilder.build();
        return ApiClient.getInstance(PhoneBindingActivity.instance).sendSmsCode(requestJson.toString());
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        Toast toast;
        if (result == null) {
            toast = Toast.makeText(PhoneBindingActivity.instance, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT);
        } else if (result.code != 1) {
            // When the server sends no message, a fixed fallback text is shown.
            toast = Toast.makeText(PhoneBindingActivity.instance, result.msg != null ? result.msg : "参数错误", Toast.LENGTH_SHORT);
        } else {
            // The countdown runs only on success: 60000 ms with a tick every 1000 ms, which gives
            // 60 one-second ticks on countDownButton.
            new SmsCountDownTimer(PhoneBindingActivity.instance, activity.countDownButton, 60000L, 1000L).start();
            toast = Toast.makeText(PhoneBindingActivity.instance, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
