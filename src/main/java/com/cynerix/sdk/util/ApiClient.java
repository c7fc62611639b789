/*
 * Turns each SDK request into one HTTP exchange through HttpUtil and maps the JSON reply to an
 * ApiResponse. A call with a body is POSTed; a call without one, only the balance lookup, is a GET
 * with the username in the URL. The calls block, so callers run them off the main thread, as
 * SDKAppService and SDKManager do.
 */
package com.cynerix.sdk.util;

import android.content.Context;

import com.cynerix.sdk.domain.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Calls the SDK server; every call answers null when the server can't be reached or the answer is
 * not JSON.
 */
public class ApiClient {
    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * The context is not used; one instance without state serves every caller.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    /**
     * Sends an already-built JSON body to the login address.
     */
    public ApiResponse post(String json) {
        return call(ApiUrls.loginUrl, json);
    }

    public ApiResponse sendSmsCode(String json) {
        return call(ApiUrls.smsUrl, json);
    }

    public ApiResponse charge(String productId, double amount, String username, String payType, String channel,
                              String appKey, String orderNo, String deviceId, String gameId, String appVersion,
                              String callbackUrl, String notifyUrl, String remark) {
        try {
            // Each argument goes under its snake_case key; JSONObject.put removes the key for a
            // null value, so null arguments are left out, and a NaN or infinite amount throws and
            // the call answers null without a request.
            JSONObject body = new JSONObject();
            body.put("product_id", productId);
            body.put("amount", amount);
            body.put("username", username);
            body.put("pay_type", payType);
            body.put("channel", channel);
            body.put("app_key", appKey);
            body.put("order_no", orderNo);
            body.put("device_id", deviceId);
            body.put("game_id", gameId);
            body.put("app_version", appVersion);
            body.put("callback_url", callbackUrl);
            body.put("notify_url", notifyUrl);
            body.put("remark", remark);
            return call(ApiUrls.chargeUrl, body.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public ApiResponse getBalance(String username) {
        try {
            // String.valueOf makes a null username the text "null"; the encoded name is appended
            // directly after balanceUrl, so "a b" becomes "a+b". The catch is needed for the
            // checked UnsupportedEncodingException, an IOException.
            return call(ApiUrls.balanceUrl + URLEncoder.encode(String.valueOf(username), "UTF-8"), null);
        } catch (IOException e) {
            return null;
        }
    }

    public ApiResponse reportRole(String json) {
        return call(ApiUrls.roleUrl, json);
    }

    private ApiResponse call(String url, String json) {
        try {
            // A null json selects GET, any other value a POST with that body.
            String text = json == null ? HttpUtil.getInstance().get(url) : HttpUtil.getInstance().post(url, json);
            Logger.msg(url + " -> " + text);
            // A reply that is not a JSON object ends in the JSONException branch.
            JSONObject obj = new JSONObject(text);
            ApiResponse r = new ApiResponse();
            // Missing keys give code, logintime and balance 0 and the strings null, so a code of 0
            // also covers a reply without a code.
            r.code = obj.optInt("code");
            r.msg = obj.optString("msg", null);
            r.username = obj.optString("username", null);
            r.token = obj.optString("token", null);
            r.logintime = obj.optLong("logintime");
            r.sign = obj.optString("sign", null);
            r.balance = obj.optDouble("balance", 0);
            return r;
        } catch (IOException e) {
            Logger.msg("request failed: " + url + " " + e);
            return null;
        } catch (JSONException e) {
            Logger.msg("not JSON: " + url);
            return null;
        }
    }
}
