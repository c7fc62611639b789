/*
 * Lets the user type a phone number and request a verification code for it. The send button starts
 * SendCodeTask with this activity, and SmsRequestBuilder turns the typed number,
 * SDKAppService.gameId and the device id into the request body. The static instance points at the
 * most recently created activity.
 */
package com.cynerix.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindingActivity extends BaseActivity {

	public static PhoneBindingActivity instance;

	Button countDownButton;
	SmsRequestBuilder requestBuilder = new SmsRequestBuilder();
	private EditText phoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(MResource.getIdByName(getApplication(), "layout", "ttw_phone_binding"));
		phoneText = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_phone"));
		countDownButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_send_code"));
		countDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SendCodeTask(PhoneBindingActivity.this).execute();
			}
		});
	}

	/**
	 * The SMS request body: the typed phone number with this game and device.
	 */
	class SmsRequestBuilder {
		JSONObject build() {
			JSONObject json = new JSONObject();
			try {
				json.put("phone", phoneText.getText().toString());
				json.put("gameid", SDKAppService.gameId);
				// SDKManager.getInstance must have filled deviceInfo before this runs.
				json.put("deviceid", SDKAppService.deviceInfo.deviceId);
			} catch (JSONException e) {
				// A JSON error is only printed, and the body is returned with whatever keys were
				// added before it.
				e.printStackTrace();
			}
			return json;
		}
	}
}
