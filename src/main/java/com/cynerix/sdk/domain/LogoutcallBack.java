/*
 * Passed to logoutSuccess as an empty object that carries no data.
 */
package com.cynerix.sdk.domain;

public class LogoutcallBack {
}
