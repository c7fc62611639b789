/*
 * Application subclass that holds the device id, APK version and hot version that LaunchActivity
 * sets during startup, so other components can read them from the application object. Its onCreate
 * calls TTAdManagerHolder.init with this application before any activity is created.
 */
package com.taltato.yzgcs;

import android.app.Application;

import com.taltato.yzgcs.config.TTAdManagerHolder;

public class MyApplication extends Application {
    private String _deviceId = "";
    private String _apkVersion="";
    private String _hotVersion="";

    public  String getAppDeviceId()
    {
        return _deviceId;
    }

    public  void setDeviceId(String deviceId)
    {
        _deviceId=deviceId;
    }

    public  String getApkVersion()
    {
        return _apkVersion;
    }

    public  void setApkVersion(String apkVersion)
    {
        _apkVersion=apkVersion;
    }

    public  String getHotVersion()
    {
        return _hotVersion;
    }

    public  void setHotVersion(String hotVersion)
    {
        _hotVersion=hotVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //穿山甲初始化
        TTAdManagerHolder.init(this);
    }
}
