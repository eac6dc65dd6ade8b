/*
 * Turns SDK event-bus events into IGroupListener callbacks for one group. The group is treated as
 * online while any of its stored devices is online, and mDevId remembers the first such device
 * found; that device's data-point updates are reported as the group's. Device, gateway and
 * gateway-relation events rerun the search. A group-device event for this group either clears the
 * followed device on removal, or reruns the search and reports an info update. Network and MQTT
 * events report a combined connection flag, and onDestroy unregisters from the bus.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.event.DevUpdateEvent;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GroupDevicesUpdateModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.device.utils.GroupStorage;

public class TuyaGroupMonitorManager implements MqttStatusEvent, NetWorkStatusEvent, DevUpdateEvent, DpUpdateEvent, GwRelationEvent, GwUpdateEvent {

    private static final String TAG = "TuyaGroupMonitorManager" + " ggg";
    private final long mGroupId;
    /**
     * Id of the online device whose dps stand for the group; null when none is online or the group
     * was removed.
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
        // A null listener is refused before registering, since every handler calls it without a
        // check.
        if (mIGroupListener == null) {
            throw new IllegalArgumentException();
        }
        this.mGroupId = groupId;
        this.mIGroupListener = mIGroupListener;
        TuyaSmartSdk.getEventBus().register(this);
        // The initial state is reported at once: first the connection flag, then the online status
        // from the device search.
        networkChecked();
        switchMainGw();
    }

    private void networkChecked() {
        netStatusCheck(NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext()), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * 收到 MQTT 链接状态推送
     *
     * @param mqttStatusEventModel 服务往 MQTT 推送的状态
     */
    @Override
    public void onEvent(MqttStatusEventModel mqttStatusEventModel) {
        // The event carries only the MQTT state, so network availability is read fresh.
        netStatusCheck(NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext()), mqttStatusEventModel.isConnected());
    }

    public void netStatusCheck(boolean isNetWorkAbled, boolean connect) {
        // True only when both flags are true.
        mIGroupListener.onNetworkStatusChanged(mGroupId, isNetWorkAbled && connect);
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel devUpdateEventModel) {
        // A device came, went or changed: the group may need another online device.
        switchMainGw();
    }

    @Override
    public void onEventMainThread(GwUpdateEventModel gwUpdateEventModel) {
        // A gateway going online or offline can change which group device is online.
        switchMainGw();
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel gwRelationUpdateEventModel) {
        // A change in gateway relations can remove devices, so the search is rerun.
        switchMainGw();
    }

    /**
     * 收到 MQTT 回复服务端协议
     */
    @Override
    public void onEventMainThread(DpUpdateEventModel dpUpdateEventModel) {
        // The group's data points are those of the online device it follows.
        if (mDevId != null && mDevId.equals(dpUpdateEventModel.getDevId())) {
            mIGroupListener.onDpUpdate(mGroupId, JSON.toJSONString(dpUpdateEventModel.getDps()));
        }
    }

    public void onEventMainThread(GroupDevicesUpdateModel groupDevicesUpdateModel) {
        // Events for other groups are ignored.
        if (groupDevicesUpdateModel.getGroupId() != mGroupId) {
            return;
        }
        if (groupDevicesUpdateModel.isRemoved()) {
            // Clearing mDevId stops dp updates for the removed group; no onStatusChanged is sent
            // on this path.
            mDevId = null;
            mIGroupListener.onGroupRemoved(mGroupId);
            return;
        }
        // The search runs before onGroupInfoUpdate, so the listener has the new online state
        // first.
        switchMainGw();
        mIGroupListener.onGroupInfoUpdate(mGroupId);
    }

    /**
     * Each run reports onStatusChanged even when nothing changed, so the listener can hear the
     * same value several times in a row.
     */
    private void switchMainGw() {
        String devId = getOnlineDevice();
        if (devId == null) {
            offLineGw();
            return;
        }
        mDevId = devId;
        mIGroupListener.onStatusChanged(mGroupId, true);
    }

    /**
     * Walks the stored gateway groups with this id in stored order and returns the first device id
     * whose DeviceBean is online; for example, devices [a, b, c] with only b and c online give b.
     */
    private String getOnlineDevice() {
        for (GroupBean groupBean : GroupStorage.getInstance().queryGwGroup()) {
            // Groups with a null device list are skipped.
            if (groupBean.getId() != mGroupId || groupBean.getDevIds() == null) {
                continue;
            }
            for (String devId : groupBean.getDevIds()) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                // A device missing from the user's device list counts as offline.
                if (deviceBean != null && deviceBean.getIsOnline()) {
                    return devId;
                }
            }
        }
        return null;
    }

    private void offLineGw() {
        mDevId = null;
        mIGroupListener.onStatusChanged(mGroupId, false);
    }

    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // This event carries only network availability, so the MQTT state is read from
        // TuyaSmartDevice.
        netStatusCheck(netWorkStatusEventModel.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }
}
