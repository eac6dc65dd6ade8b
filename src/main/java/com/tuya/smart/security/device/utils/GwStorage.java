package com.tuya.smart.security.device.utils;

import a.does.not.Exists0;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.List;

public class GwStorage {
    private static final String TAG = "GWStorage ggg";
    private static final String SHARED_NAME = "gw_storage";
    private static final String GW_DEV = "gw_dev";

    private SharedPreferences mSharedPref;

    private static GwStorage mGwStorage;

    static {
        fixHelper.fixfunc(new int[]{7638, 7639, 7640, 7641, 7642, 7643});
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    private GwStorage(Context context) {
        mSharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static synchronized GwStorage getInstance() {
        if (mGwStorage == null) {
            mGwStorage = new GwStorage(TuyaSmartSdk.getContext());
        }

        return mGwStorage;
    }

    private native void setGwDev(List<GwDevResp> dev);

    public native List<GwDevResp> queryGwDev();

    public native boolean addGwDev(GwDevResp gwDevResp, long gwId);

    public native void clear();

    public native boolean addGwDevs(List<GwDevResp> bean, long gwId, boolean dpUpdate);

    public native boolean resetGwDevs(List<GwDevResp> beans, long gwId);
}
