/*
 * Order data from showPay, all kept as text; money must parse as a double.
 */
package com.cynerix.sdk.domain;

public class PaymentOrder {
    public String account, money, serverId, gameName, productName, roleId;
}
