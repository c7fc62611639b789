/*
 * Inflates the agreement layout once, in the constructor, by name lookup. The caller attaches a
 * listener to tv_back, so leaving the page is handled by whoever shows this view.
 */
package com.cynerix.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cynerix.sdk.util.MResource;

/**
 * The user agreement page; tv_back leaves it.
 */
public class AgreementView {
    private final Activity activity;
    private final View view;

    public AgreementView(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "ttw_agreement"), null);
    }

    public void setClickListener(View.OnClickListener listener) {
        view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }
}
