// Stand-in for the maker's AP configuration builder: holds what an AP attempt needs (context,
// target SSID and password, token, listener).
package com.tuya.smart.android.device.link;

import android.content.Context;

public class APConfigBuilder {
    private final Context mContext;
    private String mTargetSSID;
    private String mTargetSSIDPasswd;
    private String mToken;
    private IApConnectListener mApConnectListener;

    public APConfigBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public APConfigBuilder setTargetSSID(String ssid) {
        mTargetSSID = ssid;
        return this;
    }

    public String getTargetSSID() {
        return mTargetSSID;
    }

    public APConfigBuilder setTargetSSIDPasswd(String password) {
        mTargetSSIDPasswd = password;
        return this;
    }

    public String getTargetSSIDPasswd() {
        return mTargetSSIDPasswd;
    }

    public APConfigBuilder setToken(String token) {
        mToken = token;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public APConfigBuilder setApConnectListener(IApConnectListener listener) {
        mApConnectListener = listener;
        return this;
    }

    public IApConnectListener getApConnectListener() {
        return mApConnectListener;
    }
}
