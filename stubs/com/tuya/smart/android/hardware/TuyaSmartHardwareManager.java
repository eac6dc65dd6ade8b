// Stand-in for the maker's LAN service (the hardware service that talks to gateways on the
// phone's Wi-Fi). It keeps plain gateways in memory: each waits for its router's SSID and password
// in EZ mode (broadcast) or AP mode (sent to the gateway's own hotspot). A gateway given the right
// SSID and password with a token joins the cloud stand-in under that token (ActivatorApis.joinGateway);
// an old-protocol gateway only joins the Wi-Fi, is found by a LAN search and joins the cloud when it
// is activated over the LAN. Events go out on TuyaSmartSdk.getEventBus() from the main looper.
// A gateway on the Wi-Fi talks through netty channels run in process (EmbeddedChannel, driven by
// this class, so no thread or timer outlives a call): its TCP link holds the SDK's handlers
// (request, resolve, heartbeat, response, router back to this service as ITCPConnect), and its
// broadcasts pass UDPBroadcastHandler to this service as IBroadcastMonitor. LAN control is built by
// the SDK's ControlModel on this service's ITransferModel. The gateway's end reads each frame with
// TuyaFrame and answers as a plain gateway: a control sets its dps, and the reply carries them back.
package com.tuya.smart.android.hardware;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceFindEventModel;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.hardware.service.IBroadcastMonitor;
import com.tuya.smart.android.hardware.service.ITCPConnect;
import com.tuya.smart.android.mvp.bean.IRequest;
import com.tuya.smart.android.network.cloud.ActivatorApis;
import com.tuya.smart.security.device.TuyaSmartDeviceManager;
import com.tuya.smart.security.hardware.config.FrameTypeConfig;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;
import com.tuya.smart.security.hardware.handler.HeartbeatHandler;
import com.tuya.smart.security.hardware.handler.TuyaMessageResolveHandler;
import com.tuya.smart.security.hardware.handler.TuyaRequestHandler;
import com.tuya.smart.security.hardware.handler.TuyaResponseHandler;
import com.tuya.smart.security.hardware.handler.TuyaRouterHandler;
import com.tuya.smart.security.hardware.handler.UDPBroadcastHandler;
import com.tuya.smart.security.hardware.model.ControlModel;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

public class TuyaSmartHardwareManager implements ITCPConnect, IBroadcastMonitor, ITransferModel {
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
        /** The data points the gateway holds. */
        final Map<String, Object> dps = new HashMap<>();
        /** The phone's end of the gateway's TCP link, while it is open. */
        EmbeddedChannel link;
        /** The gateway's own end: frames what it sends. */
        EmbeddedChannel side;
    }

    /** The gateways' broadcast port; the datagrams come from the loopback here. */
    private static final InetSocketAddress BROADCAST_FROM = new InetSocketAddress("127.0.0.1", 6666);

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, Gateway> mGateways = new LinkedHashMap<>();
    private boolean mServiceStarted;
    private boolean mSearching;
    private String mEZSsid;
    private String mEZPassword;
    private String mEZToken;
    /** The service's UDP listener, while the service runs. */
    private EmbeddedChannel mUdp;
    /** The gateways the broadcasts announced, by id. */
    private final Map<String, HgwBean> mFound = new LinkedHashMap<>();
    private final ControlModel mControl = new ControlModel(this);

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
        release();
        mGateways.clear();
        mEZSsid = null;
        mEZPassword = null;
        mEZToken = null;
        mSearching = false;
        mServiceStarted = false;
    }

    public synchronized boolean checkServiceAndStart() {
        if (mUdp == null) {
            mUdp = new EmbeddedChannel(new UDPBroadcastHandler(this));
        }
        mServiceStarted = true;
        return true;
    }

    /** Starts the service if needed and searches the LAN; true when the search runs. */
    public synchronized boolean searchDevice() {
        checkServiceAndStart();
        mSearching = true;
        for (Gateway gw : mGateways.values()) {
            if (gw.state == STATE_ON_WIFI) {
                broadcast(gw);
            }
        }
        return mSearching;
    }

    public synchronized void stopSearch() {
        mSearching = false;
    }

    /** Stops the service: closes the UDP listener and every gateway link. */
    public synchronized void release() {
        mSearching = false;
        mServiceStarted = false;
        mFound.clear();
        if (mUdp != null) {
            mUdp.close();
            mUdp = null;
        }
        for (Gateway gw : mGateways.values()) {
            if (gw.link != null) {
                gw.link.close();
            }
            if (gw.side != null) {
                gw.side.close();
                gw.side = null;
            }
        }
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
            for (String gwId : mFound.keySet()) {
                if (mGateways.get(gwId).state == STATE_ON_WIFI) {
                    ids.add(gwId);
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

    /**
     * Sends the dps JSON to an active device (the cloud path); the stand-in's gateways hear it on
     * their LAN link, as a control frame. False when it is not active.
     */
    public synchronized boolean controlDeviceDps(String devId, String dps) {
        if (!isActive(devId)) {
            return false;
        }
        mLastCommands.put(devId, dps);
        return mControl.control1_0(devId, devId, null, JSON.parseObject(dps));
    }

    /**
     * Sends a payload of the given frame type to a device on the LAN: a control (payload: the dps
     * JSON) or a dp query. False when the device is not there or the type is neither.
     */
    public synchronized boolean controlDeviceByLanTransfer(String devId, int type, String payload) {
        if (!isHardwareActive(devId)) {
            return false;
        }
        mLastCommands.put(devId, type + ":" + payload);
        if (type == FrameTypeEnum.DP_QUERY.type) {
            return mControl.queryDp(devId, devId);
        }
        return type == FrameTypeEnum.CONTROL.type && mControl.control1_0(devId, devId, null, JSON.parseObject(payload));
    }

    /** The data points gateway gwId holds now. */
    public synchronized Map<String, Object> getDps(String gwId) {
        return new HashMap<>(mGateways.get(gwId).dps);
    }

    /** Writes the request on its gateway's link, then lets the gateway answer what reached it. */
    @Override
    public synchronized boolean send(IRequest request) {
        Gateway gw = mGateways.get(request.getGwId());
        if (gw == null || gw.state == STATE_WAITING) {
            return false;
        }
        if (gw.link == null) {
            // the router handler reports the new link through onConnect
            HgwBean bean = bean(gw);
            new EmbeddedChannel(new TuyaRequestHandler(bean), new TuyaMessageResolveHandler(),
                    new HeartbeatHandler(), new TuyaResponseHandler(bean), new TuyaRouterHandler(this, bean));
        }
        EmbeddedChannel link = gw.link;
        link.writeOutbound(request);
        link.runScheduledPendingTasks(); // a heartbeat that is due
        ByteBuf out;
        while ((out = link.readOutbound()) != null) {
            while (out.isReadable()) {
                TuyaFrame frame = TuyaFrame.decode(out);
                if (frame != null) {
                    link.writeInbound(answer(gw, frame));
                }
            }
            out.release();
        }
        return true;
    }

    /** The gateway's answer to one frame, framed: a control sets its dps, a query reads them. */
    private ByteBuf answer(Gateway gw, TuyaFrame frame) {
        JSONObject reply = new JSONObject();
        reply.put("devId", gw.gwId);
        if (frame.getType() == FrameTypeEnum.CONTROL.type) {
            JSONObject dps = JSON.parseObject(new String(frame.getPayload(), StandardCharsets.UTF_8)).getJSONObject("dps");
            gw.dps.putAll(dps);
            reply.put("dps", dps);
        } else if (frame.getType() == FrameTypeEnum.DP_QUERY.type) {
            reply.put("dps", gw.dps);
        }
        byte[] data = frame.getType() == FrameTypeEnum.HEART_BEAT.type ? new byte[0] : JSON.toJSONBytes(reply);
        // return code 0, then the data
        byte[] payload = ByteBuffer.allocate(4 + data.length).putInt(0).put(data).array();
        return frame(gw, new TuyaFrame(frame.getSeq(), frame.getType(), payload));
    }

    /** The bytes of a frame the gateway sends. */
    private ByteBuf frame(Gateway gw, TuyaFrame frame) {
        if (gw.side == null) {
            gw.side = new EmbeddedChannel(new TuyaRequestHandler(bean(gw)));
        }
        gw.side.writeOutbound(frame);
        return gw.side.readOutbound();
    }

    /** The gateway announces itself on the LAN; the datagram reaches the UDP listener. */
    private void broadcast(Gateway gw) {
        ByteBuf frame = frame(gw, new TuyaFrame(FrameTypeConfig.UDP, JSON.toJSONBytes(bean(gw))));
        mUdp.writeInbound(new DatagramPacket(frame, BROADCAST_FROM, BROADCAST_FROM));
    }

    private static HgwBean bean(Gateway gw) {
        HgwBean bean = new HgwBean();
        bean.setGwId(gw.gwId);
        bean.setIp(BROADCAST_FROM.getHostString());
        return bean;
    }

    @Override
    public synchronized void onReceiveBroadcast(HgwBean gw) {
        mFound.put(gw.getGwId(), gw);
        post(new DeviceFindEventModel(DeviceFindEventModel.TYPE_DEVICE_FIND, gw.getGwId()));
    }

    @Override
    public synchronized void onConnect(HgwBean gw, Channel channel) {
        mGateways.get(gw.getGwId()).link = (EmbeddedChannel) channel;
    }

    /** A gateway's reply: the data points it reports are the device's, as over the LAN. */
    @Override
    public synchronized void onReceive(HgwBean gw, HResponse response) {
        if (response.getCode() != 0) {
            return;
        }
        HDpResponse dp = JSON.parseObject(new String(response.getDataBinary(), StandardCharsets.UTF_8), HDpResponse.class);
        if (dp.getDps() != null) {
            TuyaSmartDeviceManager.updateDpFromSource(gw.getGwId(), dp.getDevId(), dp.getDps(), true);
        }
    }

    @Override
    public synchronized void onClose(HgwBean gw) {
        Gateway gateway = mGateways.get(gw.getGwId());
        if (gateway != null) {
            gateway.link = null;
        }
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
                broadcast(gw);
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
