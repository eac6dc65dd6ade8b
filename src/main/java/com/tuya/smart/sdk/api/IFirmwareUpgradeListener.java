/*
 * Events of one firmware upgrade: the ready, updating and updated stages, the upgrade command
 * being sent, progress as an int, and failure with a code and message.
 */
package com.tuya.smart.sdk.api;

public interface IFirmwareUpgradeListener {
    void upgradeReady();

    void upgradeUpdating();

    void upgradeUpdated();

    void sendUpgradeCommandSuccess();

    void upgradeProgress(int progress);

    void upgradeFailure(String code, String msg);
}
