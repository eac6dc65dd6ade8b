/*
 * Turns SDK event-bus events into IDevListener callbacks for one device id. The constructor
 * registers on the event bus and at once reports the current connection state. After that, MQTT
 * and network status events report a combined online flag. Device, device-info, data-point,
 * gateway and gateway-relation events are passed on only when they concern this device or its
 * gateway. onDestroy unregisters from the bus.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.event.DevInfoUpdateEvent;
import com.tuya.smart.android.device.event.DevInfoUpdateEventModel;
import com.tuya.smart.android.device.event.DevUpdateEvent;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaDeviceMonitorManager implements MqttStatusEvent, NetWorkStatusEvent, DevInfoUpdateEvent, DevUpdateEvent, DpUpdateEvent, GwRelationEvent, GwUpdateEvent {

    private final String mDevId;
    private final IDevListener mIDevListener;

    static {
        // The packer's binder; it binds nothing now that the methods have Java bodies
        fixHelper.fixfunc(new int[]{7896, 7897, 7898, 7899, 7900, 7901, 7902, 7903, 7904});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaDeviceMonitorManager(String mDevId, IDevListener mIDevListener) {
        // A null listener is refused before anything is registered, since every handler calls it
        // without a check.
        if (mIDevListener == null) {
            throw new IllegalArgumentException();
        }
        this.mDevId = mDevId;
        this.mIDevListener = mIDevListener;
        TuyaSmartSdk.getEventBus().register(this);
        // The first report is online only when the network is available and MQTT is connected.
        netStatusCheck(NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext()), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * 收到 MQTT 链接状态推送
     *
     * @param mqttStatusEventModel 服务往 MQTT 推送的状态
     */
    @Override
    public void onEvent(MqttStatusEventModel mqttStatusEventModel) {
        // The event carries only the MQTT state, so network availability is read fresh on each
        // event.
        netStatusCheck(NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext()), mqttStatusEventModel.isConnected());
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel devUpdateEventModel) {
        if (isMine(devUpdateEventModel.getDevId())) {
            // The listener gets mDevId, which equals the event's id once isMine has passed.
            mIDevListener.onStatusChanged(mDevId, devUpdateEventModel.isOnline());
        }
    }

    @Override
    public void onEventMainThread(DevInfoUpdateEventModel devInfoUpdateEventModel) {
        if (isMine(devInfoUpdateEventModel.getDevId())) {
            mIDevListener.onDevInfoUpdate(mDevId);
        }
    }

    @Override
    public void onEventMainThread(GwUpdateEventModel gwUpdateEventModel) {
        // The device is online or offline with its gateway.
        if (isMine(gwUpdateEventModel.getGwId()) || isMyGateway(gwUpdateEventModel.getGwId())) {
            // The event's gateway id is matched both as this device's own id and as the gateway
            // recorded in this device's DeviceBean.
            mIDevListener.onStatusChanged(mDevId, gwUpdateEventModel.isOnline());
        }
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel gwRelationUpdateEventModel) {
        // A gateway removed from the user takes its devices with it.
        String gwId = gwRelationUpdateEventModel.getGwId();
        if (gwRelationUpdateEventModel.isRemoved() && (isMine(gwId) || isMyGateway(gwId))) {
            mIDevListener.onRemoved(mDevId);
        }
    }

    /**
     * 收到 MQTT 回复服务端协议
     */
    @Override
    public void onEventMainThread(DpUpdateEventModel dpUpdateEventModel) {
        if (isMine(dpUpdateEventModel.getDevId())) {
            // The event's dps are serialized back to a JSON string before they are passed on.
            mIDevListener.onDpUpdate(mDevId, JSON.toJSONString(dpUpdateEventModel.getDps()));
        }
    }

    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    public void netStatusCheck(boolean networkChecked, boolean mqttChecked) {
        // Online means both flags are true; for example, a working network with MQTT down reports
        // false.
        mIDevListener.onNetworkStatusChanged(mDevId, networkChecked && mqttChecked);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // This event carries only network availability, so the MQTT state is read from
        // TuyaSmartDevice.
        netStatusCheck(netWorkStatusEventModel.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    private boolean isMine(String devId) {
        // A null mDevId never matches, so it never counts as this device.
        return mDevId != null && mDevId.equals(devId);
    }

    /** True when gwId is the gateway of this device. */
    private boolean isMyGateway(String gwId) {
        // The device is looked up on each call, so the current gateway in the device list is used;
        // an unknown device gives false.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(mDevId);
        return gwId != null && deviceBean != null && gwId.equals(deviceBean.getGwId());
    }
}
