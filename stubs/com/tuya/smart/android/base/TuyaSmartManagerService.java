// Stand-in for the maker's manager service, which TuyaSmartSdk.getManagerService() hands out: its
// device manager is the LAN-service stand-in, TuyaSmartHardwareManager.
package com.tuya.smart.android.base;

import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;

public class TuyaSmartManagerService {
    public TuyaSmartHardwareManager getDeviceManager() {
        return TuyaSmartHardwareManager.getInstance();
    }
}
