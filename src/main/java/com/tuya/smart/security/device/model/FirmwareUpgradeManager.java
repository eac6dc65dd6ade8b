/*
 * Relays firmware-upgrade progress for one gateway id to an IFirmwareUpgradeListener from two
 * sources. One is RomUpdate events on the SDK event bus, subscribed in the constructor and dropped
 * in onDestroy. The other is the callbacks passed to FirmwareUpgradeModel.upgradeFirmware. Bus
 * events whose device id equals mGwId are mapped by action type to listener calls, and events for
 * any other id go to empty handlers. onDestroy must be called when the screen goes away, because
 * until then bus events keep reaching the listener.
 */
package com.tuya.smart.security.device.model;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.event.RomUpdateEvent;
import com.tuya.smart.android.device.event.RomUpdateModel;
import com.tuya.smart.android.device.event.RomUpdateProgressEvent;
import com.tuya.smart.android.device.event.RomUpdateProgressEventModel;
import com.tuya.smart.android.device.model.FirmwareUpgradeModel;
import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;

/**
 * 固件升级管理类
 */
public class FirmwareUpgradeManager implements RomUpdateEvent, RomUpdateProgressEvent {
    /**
     * Every model-reported upgrade error carries this code and an empty message, and the model's
     * own code and text are dropped.
     */
    public static final String ERROR_ROM_UPDATE = "1002";
    private final String mGwId;

    private final IFirmwareUpgradeListener mFirmwareUpgradeListener;

    private final FirmwareUpgradeModel mFirmwareUpgradeModel;

    /**
     * 构造方法
     * @param gwId 网关id
     * @param firmwareUpgradeListener 固件升级监听器
     */
    public FirmwareUpgradeManager(String gwId,
                                  IFirmwareUpgradeListener firmwareUpgradeListener) {
        mGwId = gwId;
        // A null listener fails here, before the bus subscription, so a rejected manager is never
        // registered.
        if (firmwareUpgradeListener == null) {
            throw new IllegalArgumentException();
        }
        mFirmwareUpgradeListener = firmwareUpgradeListener;
        TuyaSmartSdk.getEventBus().register(this);
        mFirmwareUpgradeModel = new FirmwareUpgradeModel(TuyaSmartSdk.getContext(), null, mGwId, mGwId);
    }

    @Override
    public void onEventMainThread(RomUpdateModel event) {
        // A null mGwId never matches, so every event goes to the empty device path; a null event
        // id throws NullPointerException.
        if (event.getDevId().equals(mGwId)) {
            updateHardwareGWAction(event);
        } else {
            updateHardwareDeviceAction(event);
        }
    }

    @Override
    public void onEventMainThread(RomUpdateProgressEventModel event) {
        if (event.getDevId().equals(mGwId)) {
            updateHardwareGWActionProgress(event);
        } else {
            updateHardwareActionProgress(event);
        }
    }

    private void updateHardwareActionProgress(RomUpdateProgressEventModel event) {

    }

    private void updateHardwareGWActionProgress(RomUpdateProgressEventModel event) {
        // Only type 1 progress is forwarded; other types are dropped.
        if (event.getType() == 1)
            mFirmwareUpgradeListener.upgradeProgress(event.getProgress());
    }

    private void updateHardwareDeviceAction(RomUpdateModel event) {

    }

    private void updateHardwareGWAction(RomUpdateModel event) {
        // Actions 1 to 5 map to ready, updating, updated, command sent and failure, and other
        // values are ignored. Example: action 5 passes the event's own code and message, unlike
        // the model callbacks, which send ERROR_ROM_UPDATE.
        switch (event.getActionType()) {
            case 1:
                mFirmwareUpgradeListener.upgradeReady();
                break;
            case 2:
                mFirmwareUpgradeListener.upgradeUpdating();
                break;
            case 3:
                mFirmwareUpgradeListener.upgradeUpdated();
                break;
            case 4:
                mFirmwareUpgradeListener.sendUpgradeCommandSuccess();
                break;
            case 5:
                mFirmwareUpgradeListener.upgradeFailure(event.getErrorCode(), event.getErrorMsg());
                break;
            default:
                break;
        }

    }


    /**
     * 设备activity  是销毁调用
     */
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /**
     * 固件升级
     * @param upgradeEnum 固件升级类型
     */
    public void upgradeFirmware(FirmwareUpgradeEnum upgradeEnum) {
        // TY_DEV and TY_GW get identical callbacks, any other value does nothing, and a null enum
        // throws NullPointerException at the switch.
        switch (upgradeEnum) {
            case TY_DEV:
                mFirmwareUpgradeModel.upgradeFirmware(upgradeEnum, new IHardwareUpdateAction() {
                    @Override
                    public void onReady() {
                        mFirmwareUpgradeListener.upgradeReady();
                    }

                    @Override
                    public void onUpdating() {
                        mFirmwareUpgradeListener.upgradeUpdating();
                    }

                    @Override
                    public void onUpdated() {
                        mFirmwareUpgradeListener.upgradeUpdated();
                    }

                    @Override
                    public void sendUpgradeCommandSuccess() {
                        mFirmwareUpgradeListener.sendUpgradeCommandSuccess();
                    }

                    @Override
                    public void onProgress(int percent) {
                        // The percent is passed on unchanged.
                        mFirmwareUpgradeListener.upgradeProgress(percent);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // The model's errorCode and error are replaced by ERROR_ROM_UPDATE and "".
                        mFirmwareUpgradeListener.upgradeFailure(ERROR_ROM_UPDATE, "");
                    }
                });
                break;
            case TY_GW:
                mFirmwareUpgradeModel.upgradeFirmware(upgradeEnum, new IHardwareUpdateAction() {
                    @Override
                    public void onReady() {
                        mFirmwareUpgradeListener.upgradeReady();
                    }

                    @Override
                    public void onUpdating() {
                        mFirmwareUpgradeListener.upgradeUpdating();
                    }

                    @Override
                    public void onUpdated() {
                        mFirmwareUpgradeListener.upgradeUpdated();
                    }

                    @Override
                    public void sendUpgradeCommandSuccess() {
                        mFirmwareUpgradeListener.sendUpgradeCommandSuccess();
                    }

                    @Override
                    public void onProgress(int percent) {
                        mFirmwareUpgradeListener.upgradeProgress(percent);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // Same mapping as the TY_DEV case: the model's code and text are dropped
                        // in favour of ERROR_ROM_UPDATE.
                        mFirmwareUpgradeListener.upgradeFailure(ERROR_ROM_UPDATE, "");
                    }
                });
                break;
            default:
                break;
        }
    }
}
