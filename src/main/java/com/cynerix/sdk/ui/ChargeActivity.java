/*
 * Payment screen of the SDK. onCreate reads the amount from the launching intent, builds a
 * ChargeState view from the static paymentInfo and shows it through the base view stack.
 * onActivityResult turns the shared BaseApplication.payResp code, or a web-payment return, into a
 * paymentSuccess or paymentError call on the static paymentListener, then closes the screen.
 * paymentInfo and paymentListener must both be set before launch.
 */
package com.cynerix.sdk.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynerix.sdk.domain.OnPaymentListener;
import com.cynerix.sdk.domain.PaymentCallbackInfo;
import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.domain.PaymentOrder;
import com.cynerix.sdk.util.BaseApplication;
import com.cynerix.sdk.util.DisplayUtil;
import com.cynerix.sdk.util.Logger;
import com.cynerix.sdk.util.MResource;
import com.cynerix.sdk.view.ChargeState;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity  {

	private double money;
	
	private static String[] storagePermissions={
		"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE",
	};
	
   	public static ChargeActivity instance = null;
   	
   	public static OnPaymentListener  paymentListener = null;
   	public static PaymentOrder  paymentInfo = null;
   	
	private ChargeMenuAdapter menuAdapter;
	
	public ChargeActivity() {

	}

	List menuItems = new ArrayList();

	PopupWindow popupWindow;
	final void showMenu(View v) {
		if (menuAdapter == null) {
			menuAdapter = new ChargeMenuAdapter(this);
		}
		LayoutInflater mLiF = this.getLayoutInflater();
		View contentView = mLiF.inflate(MResource.getIdByName(this, "layout", "ttw_menu_list"),null);
		final ListView menuView = (ListView)contentView.findViewById(MResource.getIdByName(this, "id", "lv_menu"));
		
		popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Focus, outside touches and the background drawable set below let a touch outside the
		// popup close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());    
		
		// getWidth returns the 100dp width given to the constructor, so the menu opens 90dp to the
		// left of the anchor view's left edge.
		int xOffset = -popupWindow.getWidth()+DisplayUtil.dip2px(this, 10);
		popupWindow.showAsDropDown(v, xOffset, 0);
		
		menuView.setCacheColorHint(0);
		menuView.setAdapter(menuAdapter);

		menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first menu row does anything: it closes the popup.
				switch (position) {
				case 0:
					popupWindow.dismiss();
					break;

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		PaymentErrorMsg err;
		super.onActivityResult(requestCode, resultCode, data);

		// For request 300, payResp errCode -2 maps to a cancel error, -1 to a signature error and
		// 0 to success. Any other value gives error code -3, and each result carries the amount
		// from the intent.
		if (requestCode == 300 && resultCode == 0 && BaseApplication.payResp != null) {
			if (BaseApplication.payResp.errCode== -2) {
				
				err = new PaymentErrorMsg();
				err.code = -2;
				err.money = this.money;
				err.msg = "支付失败,取消了支付";
				paymentListener.paymentError(err);
			
			} else if (BaseApplication.payResp.errCode == -1) {
				err = new PaymentErrorMsg();
				err.code = -1;
				err.money = this.money;
				err.msg = "支付失败,应用签名错误";
				paymentListener.paymentError(err);
			} else if (BaseApplication.payResp.errCode == 0) {

				PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
				callbackInfo.money = this.money;
				callbackInfo.msg = "支付成功";
				paymentListener.paymentSuccess(callbackInfo);
				
			} else {
				err = new PaymentErrorMsg();
				err.code = -3;
				err.money = this.money;
				err.msg = "支付失败";
				paymentListener.paymentError(err);
			}
			finish();
		}

		// Request 200 returning 300 is always reported as success with money 0, because the real
		// web-payment outcome is decided by the server notification.
		if (requestCode == 200 && resultCode == 300) {
			PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
			callbackInfo.msg = "这不是准确回调，网页支付是否成功以后台通知为准";
			callbackInfo.money = 0;
			paymentListener.paymentSuccess(callbackInfo);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.msg("询问用户存储权限");
		
		// Defaults to 0 when the launching intent carries no money extra.
		this.money =  getIntent().getDoubleExtra("money", 0);
		
		instance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		ChargeState chargeState = new ChargeState(this,paymentInfo);
		chargeState.setClickListener(clickListener);
		View lv = chargeState.getView();
		pushView2Stack(lv);
	
	}
	
	 View.OnClickListener clickListener = new ChargeClickListener(this);
	
}
