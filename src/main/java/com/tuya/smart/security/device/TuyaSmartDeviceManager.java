/*
 * Keeps two kinds of state in statics shared by all callers: the last frame numbers per gateway in
 * SandRMap, and the merged data points per device in DPS. isDataDated lets a receiver drop frames
 * no newer than the last one from a gateway. updateDpFromSource merges data points into DPS and
 * posts them on the SDK bus. getDev joins GwStorage's gateways with DPS to build DeviceBean
 * copies. updateDpFromSource checks no frame order itself, so a caller that drops dated frames has
 * to call isDataDated first.
 */
package com.tuya.smart.security.device;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.model.SandRMap;
import com.tuya.smart.security.device.utils.GwStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * The devices of the signed-in user: the gateways GwStorage keeps, with the data points they last
 * reported. Reported data points are posted on the SDK event bus for the device monitors.
 */
public class TuyaSmartDeviceManager {
    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final TuyaSmartDeviceManager INSTANCE = new TuyaSmartDeviceManager();

    /** devId -> the data points it reported so far. */
    private static final Map<String, Map<String, Object>> DPS = new HashMap<>();

    public static TuyaSmartDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the frame with sequence numbers s and o is no newer than the last one taken from
     * gwId; otherwise the frame's numbers become the last ones and false is returned.
     */
    public static synchronized boolean isDataDated(String gwId, int s, int o) {
        // Locking on the class makes this read and the put below one step, so two threads cannot
        // both accept the same frame.
        SandO last = SandRMap.getInstance().get(gwId);
        // s is compared first and o only on a tie; with last s=5, o=3, frames (5,3) and (4,9) are
        // dated, while (5,4) and (6,0) are newer and replace it.
        if (last != null && (s < last.getS() || (s == last.getS() && o <= last.getO()))) {
            return true;
        }
        // A new SandO is stored; the old one is not changed in place.
        SandO sandO = new SandO();
        sandO.setS(s);
        sandO.setO(o);
        SandRMap.getInstance().put(gwId, sandO);
        return false;
    }

    /**
     * Keeps the data points devId reported (over the LAN when fromLan) and posts them as a
     * DpUpdateEventModel.
     */
    public static void updateDpFromSource(String gwId, String devId, Map<String, Object> dps, boolean fromLan) {
        // A null id or map is dropped without storing or posting anything.
        if (devId == null || dps == null) {
            return;
        }
        // HashMap is not thread-safe, so every read and write of DPS goes through this lock.
        synchronized (DPS) {
            Map<String, Object> kept = DPS.get(devId);
            if (kept == null) {
                kept = new HashMap<>();
                DPS.put(devId, kept);
            }
            // Merges by key, e.g. kept {1:true, 2:5} plus {2:7} gives {1:true, 2:7}.
            kept.putAll(dps);
        }
        // Posted outside the lock with the incoming map, not the merged one, so subscribers see
        // only what this report carried.
        TuyaSmartSdk.getEventBus().post(new DpUpdateEventModel(gwId, devId, dps, fromLan));
    }

    /** The device devId among the kept gateways, or null when there is none. */
    public DeviceBean getDev(String devId) {
        if (devId == null) {
            return null;
        }
        // Only gateway ids are matched, so a devId that is not itself a kept gateway's id returns
        // null.
        for (GwDevResp gw : GwStorage.getInstance().queryGwDev()) {
            if (devId.equals(gw.getGwId())) {
                DeviceBean bean = new DeviceBean();
                bean.setDevId(gw.getGwId());
                bean.setGwId(gw.getGwId());
                bean.setName(gw.getName());
                bean.setProductId(gw.getProductId());
                bean.setIsOnline(gw.getIsOnline());
                synchronized (DPS) {
                    Map<String, Object> dps = DPS.get(devId);
                    // Copied so that later updates cannot change a bean already handed out; when
                    // nothing has been reported yet the bean gets an empty map.
                    bean.setDps(dps == null ? new HashMap<String, Object>() : new HashMap<>(dps));
                }
                return bean;
            }
        }
        return null;
    }
}
