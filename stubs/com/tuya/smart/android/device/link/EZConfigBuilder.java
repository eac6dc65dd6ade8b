// Stand-in for the maker's EZ configuration builder: holds what an EZ attempt needs (context,
// SSID, password, token, time-out, listener) and drives the LAN service's EZ broadcast.
package com.tuya.smart.android.device.link;

import android.content.Context;

import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.security.device.link.EZConfig;

public class EZConfigBuilder {
    private final Context mContext;
    private String mSsid;
    private String mPassword;
    private String mToken;
    private long mTimeOut = 100 * 1000L;
    private IConnectListener mConnectListener;

    public EZConfigBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public EZConfigBuilder setSsid(String ssid) {
        mSsid = ssid;
        return this;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getSsId() {
        return mSsid;
    }

    public EZConfigBuilder setPassword(String password) {
        mPassword = password;
        return this;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPwd() {
        return mPassword;
    }

    public EZConfigBuilder setToken(String token) {
        mToken = token;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public EZConfigBuilder setTimeOut(long timeOut) {
        mTimeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return mTimeOut;
    }

    public EZConfigBuilder setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
        return this;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }

    /** Starts the EZ broadcast of this builder's SSID, password and token. */
    public void startConnect() {
        TuyaSmartHardwareManager.getInstance().startEZBroadcast(mSsid, mPassword, mToken);
    }

    /** Stops the EZ broadcast. */
    public void stopConnect() {
        TuyaSmartHardwareManager.getInstance().stopEZBroadcast();
    }

    public IConfig build() {
        return new EZConfig(this);
    }
}
