/*
 * Searches for older devices through the hardware manager and reports the outcome from device-find
 * events. The constructor subscribes to the SDK event bus and starts the hardware service;
 * onDestroy unsubscribes and releases it. startSearch clears a stop flag and starts the hardware
 * search; stopSearch sets the flag and stops it.
 */
package com.tuya.smart.security.device.link;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceFindEvent;
import com.tuya.smart.android.device.event.DeviceFindEventModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;

/**
 * EZ 配网搜索 老设备
 *
 */
public class EZSearchOld extends BaseECSearch implements DeviceFindEvent {

    public EZSearchOld(Context context) {
        super(context);
        TuyaSmartSdk.getEventBus().register(this);
        TuyaSmartHardwareManager.getInstance().checkServiceAndStart();
    }

    private boolean mStop;


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        TuyaSmartHardwareManager.getInstance().release();
    }

    @Override
    public void stopSearch() {
        mStop = true;
        super.stopSearch();
        TuyaSmartHardwareManager.getInstance().stopSearch();
    }

    @Override
    public void startSearch() {
        mStop = false;
        TuyaSmartHardwareManager.getInstance().searchDevice();
    }

    @Override
    public void onEventMainThread(DeviceFindEventModel event) {
        // After stopSearch, every later event, whether a find or a timeout, is reported as a
        // failure that says the user stopped.
        if (mStop) {
            mBaseListener.configFailure("用户停止配网");
            return;
        }

        // A find reports success, a time-out reports failure, and any other event type is ignored.
        if (event.getType() == DeviceFindEventModel.TYPE_DEVICE_FIND) {
            if (null != mBaseListener) {
                mBaseListener.devFindSuccess();
            }
        } else if (event.getType() == DeviceFindEventModel.TYPE_TIME_FINISH) {
            if (null != mBaseListener) {
                mBaseListener.configFailure("未配网成功");
            }
        }
    }


}
