/*
 * Inflates the phone account page and wires its two entries itself, with one shared listener.
 * After starting either screen, that listener calls the optional OnCloseListener so the host can
 * close this page. btn_backlogin is left to the caller through setOnItemClickListener.
 */
package com.cynerix.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.ui.ForgetPwdWebActivity;
import com.cynerix.sdk.ui.PhoneBindingActivity;
import com.cynerix.sdk.util.MResource;

/**
 * The phone account page: phone binding and forgotten password entries, each closing the page
 * once its screen is opened.
 */
public class PopupMenuView {
    /**
     * Called after an entry's screen has been started; it is the page's only way to ask its host
     * to close it.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private final Activity activity;
    private final View view;
    private OnCloseListener closeListener;

    public PopupMenuView(Activity activity, OnLoginListener loginListener) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "ttw_phone_menu"), null);
        View.OnClickListener entryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than tv_phone_binding opens ForgetPwdWebActivity, so only these two
                // entries may share this listener.
                boolean binding = v.getId() == MResource.getIdByName(activity, "id", "tv_phone_binding");
                activity.startActivity(new Intent(activity, binding ? PhoneBindingActivity.class : ForgetPwdWebActivity.class));
                // If no close listener is set, the page stays open behind the new screen.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        };
        view.findViewById(MResource.getIdByName(activity, "id", "tv_phone_binding")).setOnClickListener(entryListener);
        view.findViewById(MResource.getIdByName(activity, "id", "tv_forget_pwd")).setOnClickListener(entryListener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        view.findViewById(MResource.getIdByName(activity, "id", "btn_backlogin")).setOnClickListener(listener);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public View getView() {
        return view;
    }
}
