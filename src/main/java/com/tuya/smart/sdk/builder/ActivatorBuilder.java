/*
 * Collects activation settings through chained setters that each return this, e.g. new
 * ActivatorBuilder().setSsid(s).setPassword(p).setToken(t). The getters read the values back for
 * whoever starts the activation. Nothing is checked or given a default, so any field that is never
 * set stays null, and calling a setter again replaces the earlier value.
 */
package com.tuya.smart.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * What a TuyaConnect needs: context, Wi-Fi SSID and password, the activation token, the mode and
 * the listener.
 */
public class ActivatorBuilder {
    /**
     * Holding the Context here keeps it reachable for as long as the builder itself is kept.
     */
    private Context mContext;
    private String mSsid;
    private String mPassword;
    private String mToken;
    /**
     * TY_EZ or TY_AP; it stays null when setActivatorModel is never called, so a reader must
     * handle a missing mode.
     */
    private ActivatorModelEnum mActivatorModel;
    /**
     * The listener that the activation reports its steps and its result to.
     */
    private ITuyaSmartActivatorListener mListener;

    public ActivatorBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public ActivatorBuilder setSsid(String ssid) {
        mSsid = ssid;
        return this;
    }

    public String getSsid() {
        return mSsid;
    }

    public ActivatorBuilder setPassword(String password) {
        mPassword = password;
        return this;
    }

    public String getPassword() {
        return mPassword;
    }

    public ActivatorBuilder setToken(String token) {
        mToken = token;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        mActivatorModel = activatorModel;
        return this;
    }

    public ActivatorModelEnum getActivatorModel() {
        return mActivatorModel;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        mListener = listener;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return mListener;
    }
}
