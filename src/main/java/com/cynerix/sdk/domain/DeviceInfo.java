/*
 * Device details that SDKManager fills once and the SMS request sends.
 */
package com.cynerix.sdk.domain;

public class DeviceInfo {
    public String deviceId;
    public int platform;
    public String androidId;
}
