// Stand-in for the Toutiao app-log SDK (not the real SDK): the app name, channel and app id TeaAgent logs with.
package com.ss.android.common.applog;

public class TeaConfig {
    String appName;
    String channel;
    int aid;

    TeaConfig() {
    }
}
