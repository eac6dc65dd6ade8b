/*
 * Keeps the gateway list as one JSON string under gw_dev in the gw_storage preferences file, which
 * GroupStorage also uses under its own key. Each change reads the list, edits it by string gateway
 * id through findGw and removeGw, and writes the whole list back with commit. queryGwDev turns a
 * missing key into an empty list, so the first add starts from nothing.
 */
package com.tuya.smart.security.device.utils;

import a.does.not.Exists0;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.response.GwDevResp;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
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

    /**
     * commit writes before it returns, so a queryGwDev right after it sees the new list.
     */
    private void setGwDev(List<GwDevResp> gws) {
        mSharedPref.edit().putString(GW_DEV, JSON.toJSONString(gws)).commit();
    }

    public List<GwDevResp> queryGwDev() {
        String gws = mSharedPref.getString(GW_DEV, null);
        if (gws == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(gws, GwDevResp.class);
    }

    // The gateways are kept by their string id (GwDevResp.getGwId()); the long gwId the callers
    // give is not part of what is kept.
    public boolean addGwDev(GwDevResp gwDevResp, long gwId) {
        if (gwDevResp == null) {
            return false;
        }
        List<GwDevResp> gws = queryGwDev();
        // Removing before adding keeps one entry per gateway id and moves the updated one to the
        // end.
        removeGw(gws, gwDevResp.getGwId());
        gws.add(gwDevResp);
        setGwDev(gws);
        return true;
    }

    public void clear() {
        mSharedPref.edit().remove(GW_DEV).commit();
    }

    /**
     * Adds the gateways not kept yet; a gateway already kept is replaced only when dpUpdate is
     * true. True when the kept list changed.
     */
    public boolean addGwDevs(List<GwDevResp> beans, long gwId, boolean dpUpdate) {
        if (beans == null) {
            return false;
        }
        List<GwDevResp> gws = queryGwDev();
        boolean changed = false;
        // Worked case: kept [A, B], beans [B', C]. With dpUpdate false, B' is skipped and C added,
        // giving [A, B, C] and true. With dpUpdate true, B is removed and B' added, then C, giving
        // [A, B', C].
        for (GwDevResp gw : beans) {
            if (findGw(gws, gw.getGwId()) != null && !dpUpdate) {
                continue;
            }
            removeGw(gws, gw.getGwId());
            gws.add(gw);
            changed = true;
        }
        // Nothing is written when every bean was skipped; an empty beans list also returns false
        // without a write.
        if (changed) {
            setGwDev(gws);
        }
        return changed;
    }

    /** The kept gateways become exactly beans. */
    public boolean resetGwDevs(List<GwDevResp> beans, long gwId) {
        // A null list is refused, but an empty list clears the kept gateways and returns true.
        if (beans == null) {
            return false;
        }
        setGwDev(beans);
        return true;
    }

    /**
     * Gateways with a null id never match. They are never found or removed, so a bean with a null
     * id is appended on every addGwDev or addGwDevs call.
     */
    private static GwDevResp findGw(List<GwDevResp> gws, String gwId) {
        for (GwDevResp gw : gws) {
            if (gw.getGwId() != null && gw.getGwId().equals(gwId)) {
                return gw;
            }
        }
        return null;
    }

    private static void removeGw(List<GwDevResp> gws, String gwId) {
        Iterator<GwDevResp> it = gws.iterator();
        while (it.hasNext()) {
            GwDevResp gw = it.next();
            if (gw.getGwId() != null && gw.getGwId().equals(gwId)) {
                it.remove();
            }
        }
    }
}
