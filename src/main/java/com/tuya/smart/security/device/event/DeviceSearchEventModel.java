/*
 * Carries the gateways a search found; the constructor keeps the given list reference as it is,
 * and getmGw returns that same list.
 */
package com.tuya.smart.security.device.event;

import a.does.not.Exists0;

import android.os.Build;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/**
 * Holds the gateways found by a search
 */
public class DeviceSearchEventModel {
    private final List<HgwBean> mGw;

    public DeviceSearchEventModel(List<HgwBean> gw) {
        this.mGw = gw;
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public List<HgwBean> getmGw() {
        return mGw;
    }
}
