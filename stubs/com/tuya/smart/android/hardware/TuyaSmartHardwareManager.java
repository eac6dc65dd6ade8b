// Stand-in for the maker's LAN service (the hardware service that talks to gateways on the
// phone's Wi-Fi). It keeps plain gateways in memory: each waits for its router's SSID and password
// in EZ mode (broadcast) or AP mode (sent to the gateway's own hotspot). A gateway given the right
// SSID and password with a token joins the cloud stand-in under that token (ActivatorApis.joinGateway);
// an old-protocol gateway only joins the Wi-Fi, is found by a LAN search and joins the cloud when it
// is activated over the LAN. Events go out on TuyaSmartSdk.getEventBus() from the main looper.
package com.tuya.smart.android.hardware;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceFindEventModel;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.network.cloud.ActivatorApis;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuyaSmartHardwareManager {
    /** Frame types of the LAN responses this service reports (HResponse.getType()). */
    private static final int FRAME_TYPE_AP_CONFIG = 1;
    private static final int FRAME_TYPE_ACTIVE = 2;

    /** Where a plain gateway stands. */
    static final int STATE_WAITING = 0;
    static final int STATE_ON_WIFI = 1;
    static final int STATE_IN_CLOUD = 2;

    private static final TuyaSmartHardwareManager INSTANCE = new TuyaSmartHardwareManager();

    private static final class Gateway {
        String gwId;
        String productKey;
        int devType;
        boolean apMode;
        boolean oldProtocol;
        String routerSsid;
        String routerPassword;
        int state = STATE_WAITING;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, Gateway> mGateways = new LinkedHashMap<>();
    private boolean mServiceStarted;
    private boolean mSearching;
    private String mEZSsid;
    private String mEZPassword;
    private String mEZToken;

    public static TuyaSmartHardwareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts a plain gateway in pairing mode: EZ mode (apMode false) or AP mode (its own hotspot,
     * which the phone is on). It joins when it hears routerSsid and routerPassword.
     */
    public synchronized void addGateway(String gwId, String productKey, int devType, boolean apMode,
                                        boolean oldProtocol, String routerSsid, String routerPassword) {
        Gateway gw = new Gateway();
        gw.gwId = gwId;
        gw.productKey = productKey;
        gw.devType = devType;
        gw.apMode = apMode;
        gw.oldProtocol = oldProtocol;
        gw.routerSsid = routerSsid;
        gw.routerPassword = routerPassword;
        mGateways.put(gwId, gw);
        if (apMode) {
            post(new HgwUpdateEventModel(gwId, true));
        } else if (mEZSsid != null) {
            hearEZ(gw);
        }
    }

    /** Forgets every gateway and stops broadcasting and searching. */
    public synchronized void reset() {
        mGateways.clear();
        mEZSsid = null;
        mEZPassword = null;
        mEZToken = null;
        mSearching = false;
        mServiceStarted = false;
    }

    public synchronized boolean checkServiceAndStart() {
        mServiceStarted = true;
        return true;
    }

    /** Starts the service if needed and searches the LAN; true when the search runs. */
    public synchronized boolean searchDevice() {
        checkServiceAndStart();
        mSearching = true;
        for (Gateway gw : mGateways.values()) {
            if (gw.state == STATE_ON_WIFI) {
                post(new DeviceFindEventModel(DeviceFindEventModel.TYPE_DEVICE_FIND, gw.gwId));
            }
        }
        return mSearching;
    }

    public synchronized void stopSearch() {
        mSearching = false;
    }

    public synchronized void release() {
        mSearching = false;
        mServiceStarted = false;
    }

    /** Broadcasts SSID, password and token to the gateways in EZ mode until stopEZBroadcast. */
    public synchronized void startEZBroadcast(String ssid, String password, String token) {
        mEZSsid = ssid;
        mEZPassword = password;
        mEZToken = token;
        for (Gateway gw : new ArrayList<>(mGateways.values())) {
            hearEZ(gw);
        }
    }

    public synchronized void stopEZBroadcast() {
        mEZSsid = null;
        mEZPassword = null;
        mEZToken = null;
    }

    /**
     * AP configuration: sends SSID, password and token to the gateways whose hotspot the phone is
     * on. Each answers an AP_CONFIG response (code 0, or 1 for a wrong SSID or password), and on
     * success leaves its hotspot and joins the cloud under the token.
     */
    public synchronized void sendActiveBySSID(String ssid, String password, String token, int securityType) {
        for (Gateway gw : new ArrayList<>(mGateways.values())) {
            if (!gw.apMode || gw.state != STATE_WAITING) {
                continue;
            }
            boolean ok = routerMatches(gw, ssid, password);
            post(new HgwResponseEventModel(gw.gwId, new HResponse(FRAME_TYPE_AP_CONFIG, ok ? 0 : 1, null)));
            if (ok) {
                join(gw, token);
                post(new HgwUpdateEventModel(gw.gwId, false));
            }
        }
    }

    /**
     * Activates a gateway on the Wi-Fi: one not yet in the cloud joins it with the token being
     * broadcast. It answers an ACTIVE response. True when the gateway is in the cloud.
     */
    public synchronized boolean activeGw(String gwId) {
        Gateway gw = mGateways.get(gwId);
        if (gw != null && gw.state == STATE_ON_WIFI && !TextUtils.isEmpty(mEZToken)) {
            join(gw, mEZToken);
        }
        boolean ok = gw != null && gw.state == STATE_IN_CLOUD;
        post(new HgwResponseEventModel(gwId, new HResponse(FRAME_TYPE_ACTIVE, ok ? 0 : 1, null)));
        return ok;
    }

    /** The gateways found on the LAN that still wait for activation. */
    public synchronized List<String> getFoundGwIds() {
        List<String> ids = new ArrayList<>();
        if (mSearching) {
            for (Gateway gw : mGateways.values()) {
                if (gw.state == STATE_ON_WIFI) {
                    ids.add(gw.gwId);
                }
            }
        }
        return ids;
    }

    /** The last command each gateway was sent, by MQTT (dps) or LAN transfer (type:payload). */
    private final Map<String, String> mLastCommands = new java.util.HashMap<>();

    /**
     * How a device is reached: 0 through the cloud over MQTT (it joined the cloud), 1 over the LAN
     * only (on the Wi-Fi, not in the cloud), -1 unknown or not yet on the Wi-Fi.
     */
    public synchronized int isThingService(String devId) {
        Gateway gw = mGateways.get(devId);
        if (gw == null || gw.state == STATE_WAITING) {
            return -1;
        }
        return gw.state == STATE_IN_CLOUD ? 0 : 1;
    }

    /** True when the device joined the cloud and the MQTT link is up. */
    public synchronized boolean isActive(String devId) {
        Gateway gw = mGateways.get(devId);
        return gw != null && gw.state == STATE_IN_CLOUD
                && com.tuya.smart.android.device.TuyaSmartDevice.getInstance().isMqttConnect();
    }

    /** True when the device is on the phone's Wi-Fi, so the LAN reaches it. */
    public synchronized boolean isHardwareActive(String devId) {
        Gateway gw = mGateways.get(devId);
        return gw != null && gw.state != STATE_WAITING;
    }

    /** Sends the dps JSON to an active device over MQTT; false when it is not active. */
    public synchronized boolean controlDeviceDps(String devId, String dps) {
        if (!isActive(devId)) {
            return false;
        }
        mLastCommands.put(devId, dps);
        return true;
    }

    /** Sends a payload of the given frame type to a device on the LAN; false when it is not there. */
    public synchronized boolean controlDeviceByLanTransfer(String devId, int type, String payload) {
        if (!isHardwareActive(devId)) {
            return false;
        }
        mLastCommands.put(devId, type + ":" + payload);
        return true;
    }

    /** The last command devId was sent, or null. */
    public synchronized String getLastCommand(String devId) {
        return mLastCommands.get(devId);
    }

    private void hearEZ(Gateway gw) {
        if (gw.apMode || gw.state != STATE_WAITING || !routerMatches(gw, mEZSsid, mEZPassword)) {
            return;
        }
        gw.state = STATE_ON_WIFI;
        if (gw.oldProtocol) {
            if (mSearching) {
                post(new DeviceFindEventModel(DeviceFindEventModel.TYPE_DEVICE_FIND, gw.gwId));
            }
        } else {
            join(gw, mEZToken);
        }
    }

    private void join(Gateway gw, String token) {
        if (!TextUtils.isEmpty(token) && ActivatorApis.joinGateway(token, gw.gwId, gw.productKey, gw.devType)) {
            gw.state = STATE_IN_CLOUD;
        } else {
            gw.state = STATE_ON_WIFI;
        }
    }

    private static boolean routerMatches(Gateway gw, String ssid, String password) {
        return TextUtils.equals(gw.routerSsid, ssid) && TextUtils.equals(gw.routerPassword, password);
    }

    private void post(final Object event) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartSdk.getEventBus().post(event);
            }
        });
    }
}
