package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.device.event.DevUpdateEvent;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GroupDevicesUpdateModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.sdk.api.IGroupListener;

/**
 * Watches one group by registering on the SDK event bus for MQTT, network, device, data point and
 * gateway events. Group device updates are also handled here, outside these interfaces.
 */
public class TuyaGroupMonitorManager implements MqttStatusEvent, NetWorkStatusEvent, DevUpdateEvent, DpUpdateEvent, GwRelationEvent, GwUpdateEvent {

    private static final String TAG = "TuyaGroupMonitorManager" + " ggg";
    private final long mGroupId;
    /**
     * This field is not final and is not set by the constructor, so it stays null until a method
     * below assigns it.
     */
    private String mDevId;
    private final IGroupListener mIGroupListener;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{8555, 8556, 8557, 8558, 8559, 8560, 8561, 8562, 8563, 8564, 8565, 8566, 8567});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaGroupMonitorManager(long groupId, IGroupListener mIGroupListener) {
        // A null listener is rejected before registration, so a failed construction leaves nothing
        // on the event bus.
        if (mIGroupListener == null) {
            throw new IllegalArgumentException();
        }
        this.mGroupId = groupId;
        // Registration comes before the network check and the main gateway switch. Events raised
        // while those two calls run are still delivered here.
        TuyaSmartSdk.getEventBus().register(this);
        this.mIGroupListener = mIGroupListener;
        // networkChecked runs before switchMainGw. Keep this order when changing the constructor.
        networkChecked();
        switchMainGw();
    }

    private native void networkChecked();

    /**
     * 收到 MQTT 链接状态推送
     *
     * @param mqttStatusEventModel 服务往 MQTT 推送的状态
     */
    @Override
    public native void onEvent(MqttStatusEventModel mqttStatusEventModel);

    public native void netStatusCheck(boolean isNetWorkAbled, boolean connect);

    @Override
    public native void onEventMainThread(DevUpdateEventModel devUpdateEventModel);

    @Override
    public native void onEventMainThread(GwUpdateEventModel gwUpdateEventModel);

    @Override
    public native void onEventMainThread(GwRelationUpdateEventModel gwRelationUpdateEventModel);

    /**
     * 收到 MQTT 回复服务端协议
     */
    @Override
    public native void onEventMainThread(DpUpdateEventModel dpUpdateEventModel);

    public native void onEventMainThread(GroupDevicesUpdateModel groupDevicesUpdateModel);

    private native void switchMainGw();

    private native String getOnlineDevice();

    private native void offLineGw();

    public native void onDestroy();

    @Override
    public native void onEvent(NetWorkStatusEventModel netWorkStatusEventModel);
}
