/*
 * Builds the charge screen's view from the given order. It fills in the product name and amount,
 * then for each pay_types entry adds a clickable label to the left list and a ChargeFragment whose
 * pay_type argument is the text after the bar. Label i and page i share the same index, so
 * clicking a label turns the VerticalViewPager to that page. The context must be a
 * FragmentActivity, because its fragment manager feeds the pager adapter.
 */
package com.cynerix.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerix.sdk.domain.PaymentOrder;
import com.cynerix.sdk.pager.FragmentListAdapter;
import com.cynerix.sdk.pager.VerticalViewPager;
import com.cynerix.sdk.ui.ChargeFragment;
import com.cynerix.sdk.util.DisplayUtil;
import com.cynerix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge screen: the order's product and money, the pay types listed on the left and one
 * ChargeFragment page per pay type in the vertical pager. Each "pay_types" entry is "name|pay_type".
 */
public class ChargeState {

	/**
	 * Static, so the result stays readable after this view is gone; ChargeActivityTest reads it
	 * after a pay attempt.
	 */
	public static boolean success;

	private View view;

	public ChargeState(Context context, PaymentOrder order) {
		view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ttw_charge"), null);
		((TextView) find(context, "tv_product_name")).setText(order.productName);
		((TextView) find(context, "tv_money")).setText(order.money + "元");
		final VerticalViewPager pager = (VerticalViewPager) find(context, "vp_charge");
		LinearLayout payTypes = (LinearLayout) find(context, "ll_pay_types");
		String[] types = context.getResources().getStringArray(MResource.getIdByName(context, "array", "pay_types"));
		List fragments = new ArrayList();
		for (int i = 0; i < types.length; i++) {
			// split takes a regex, so the bar is escaped. For example, "A|b" gives the label "A"
			// and the pay type "b". An entry with no bar throws ArrayIndexOutOfBoundsException at
			// type[1].
			String[] type = types[i].split("\\|");
			// The anonymous click listener can only capture a final variable, so it gets a final
			// copy of i.
			final int page = i;
			TextView item = new TextView(context);
			item.setText(type[0]);
			// Adds 10 dip above and below each label, converted to pixels for this screen's
			// density.
			item.setPadding(0, DisplayUtil.dip2px(context, 10), 0, DisplayUtil.dip2px(context, 10));
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			payTypes.addView(item);
			ChargeFragment fragment = new ChargeFragment();
			Bundle args = new Bundle();
			args.putString("pay_type", type[1]);
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		pager.setAdapter(new FragmentListAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments));
	}

	private View find(Context context, String id) {
		return view.findViewById(MResource.getIdByName(context, "id", id));
	}

	/**
	 * The back and menu controls share one listener, which tells them apart by id.
	 */
	public void setClickListener(View.OnClickListener listener) {
		find(view.getContext(), "iv_back").setOnClickListener(listener);
		find(view.getContext(), "iv_menu").setOnClickListener(listener);
	}

	public View getView() {
		return view;
	}
}
