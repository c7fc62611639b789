/*
 * Builds one charge page from the shared order: the product name becomes the product id, money is
 * parsed into the amount, the pay type comes from the fragment's arguments and the remark joins
 * server and role ids. The page shows the balance last stored in SDKAppService and, on the pay
 * button, shows a loading dialog and runs ChargeTask with this fragment.
 */
package com.cynerix.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerix.sdk.SDKAppService;
import com.cynerix.sdk.domain.PaymentOrder;
import com.cynerix.sdk.util.LoadingDialog;
import com.cynerix.sdk.util.MResource;

/**
 * One pay type's page of the charge screen. The order comes from ChargeActivity.paymentInfo and the
 * pay type from the "pay_type" argument; ChargeTask reads the fields when paying.
 */
public class ChargeFragment extends Fragment {

	Activity hostActivity;
	String orderNo, productId, payType, channel, callbackUrl, notifyUrl, remark;
	double amount;
	TextView balanceView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostActivity = getActivity();
		PaymentOrder order = ChargeActivity.paymentInfo;
		productId = order.productName;
		// Throws NumberFormatException for a non-numeric money value, the same string that showPay
		// already parsed.
		amount = Double.parseDouble(order.money);
		payType = getArguments().getString("pay_type");
		channel = "android";
		// Server "s1" and role "r9" give the remark "s1#r9".
		remark = order.serverId + "#" + order.roleId;
		View v = inflater.inflate(MResource.getIdByName(hostActivity, "layout", "ttw_charge_page"), container, false);
		balanceView = (TextView) v.findViewById(MResource.getIdByName(hostActivity, "id", "tv_balance"));
		// The balance is read once, when the view is created, so a later refresh by SDKAppService
		// appears only when the view is rebuilt.
		balanceView.setText(String.valueOf(SDKAppService.balance));
		v.findViewById(MResource.getIdByName(hostActivity, "id", "btn_pay")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View button) {
				LoadingDialog.show(getActivity(), "正在支付...");
				new ChargeTask(ChargeFragment.this).execute();
			}
		});
		return v;
	}

	/**
	 * Milliseconds since the epoch followed by four random digits.
	 */
	String createOrderNo() {
		// Math.random() * 9000 + 1000 lies in [1000, 10000), so the cast always gives four digits;
		// a time of 123456 ms with 4821 gives "1234564821".
		return System.currentTimeMillis() + "" + (int) (Math.random() * 9000 + 1000);
	}
}
