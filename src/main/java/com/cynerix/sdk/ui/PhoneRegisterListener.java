/*
 * When the phone popup closes, pops the top view off the login activity's view stack and clears
 * its currentView, so the previous view shows again.
 */
package com.cynerix.sdk.ui;

import com.cynerix.sdk.view.PopupMenuView;

/**
 * Closes the phone page and returns to the login view.
 */
class PhoneRegisterListener implements PopupMenuView.OnCloseListener {
    private final LoginClickListener clickListener;

    PhoneRegisterListener(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClose() {
        clickListener.getActivity().popViewFromStack();
        clickListener.getActivity().currentView = null;
    }
}
