// Stand-in for the maker's firmware-upgrade callback: the stages of one upgrade.
package com.tuya.smart.android.device.api;

public interface IHardwareUpdateAction {
    void onReady();

    void onUpdating();

    void onUpdated();

    void sendUpgradeCommandSuccess();

    void onProgress(int percent);

    void onError(String errorCode, String error);
}
