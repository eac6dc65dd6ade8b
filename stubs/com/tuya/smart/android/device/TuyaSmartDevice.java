// Stand-in for the maker's device service: it follows the MQTT link's status from the
// MqttStatusEventModel events on the SDK event bus, so isMqttConnect tells the last status posted.
package com.tuya.smart.android.device;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;

public class TuyaSmartDevice implements MqttStatusEvent {
    private static TuyaSmartDevice sInstance;
    private volatile boolean mMqttConnected;

    public static synchronized TuyaSmartDevice getInstance() {
        if (sInstance == null) {
            sInstance = new TuyaSmartDevice();
            TuyaSmartSdk.getEventBus().register(sInstance);
        }
        return sInstance;
    }

    @Override
    public void onEvent(MqttStatusEventModel event) {
        mMqttConnected = event.isConnected();
    }

    public boolean isMqttConnect() {
        return mMqttConnected;
    }
}
