/*
 * Feeds the charge screen's menu list from the activity's menuItems list, which the constructor
 * fills from the string-array resource. Each row is a plain TextView with 10 dp padding, reused
 * when the list passes one back, and each item's id is its position.
 */
package com.cynerix.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerix.sdk.util.DisplayUtil;
import com.cynerix.sdk.util.MResource;

import java.util.Arrays;

/**
 * Lists the charge screen's menu from the "charge_menu" string-array; item 0 closes the menu.
 */
class ChargeMenuAdapter extends BaseAdapter {
    private final ChargeActivity activity;

    ChargeMenuAdapter(ChargeActivity activity) {
        this.activity = activity;
        // Entries are appended, not replaced, so every adapter built on the same activity adds the
        // array's entries again.
        activity.menuItems.addAll(Arrays.asList(activity.getResources().getStringArray(
                MResource.getIdByName(activity, "array", "charge_menu"))));
    }

    @Override
    public int getCount() {
        return activity.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView == null ? new TextView(activity) : (TextView) convertView;
        int padding = DisplayUtil.dip2px(activity, 10);
        item.setPadding(padding, padding, padding, padding);
        item.setText(String.valueOf(getItem(position)));
        return item;
    }
}
