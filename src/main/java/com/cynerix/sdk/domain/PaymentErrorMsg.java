/*
 * A failed or cancelled payment; back on the charge screen sends -2.
 */
package com.cynerix.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public double money;
    public String msg;
}
