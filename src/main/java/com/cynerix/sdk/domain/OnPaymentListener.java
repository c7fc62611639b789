/*
 * Game-side callbacks for a payment's result, registered through showPay.
 */
package com.cynerix.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg msg);
}
