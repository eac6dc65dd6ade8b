package com.tuya.smart.sdk.api;

/**
 * What a device monitor tells about its one device.
 */
public interface IDevListener {
    /** The device reported data points; dpStr is their JSON. */
    void onDpUpdate(String devId, String dpStr);

    /** The device was removed from the user. */
    void onRemoved(String devId);

    /** The device (or its gateway) went online or offline. */
    void onStatusChanged(String devId, boolean online);

    /** The phone can (network and MQTT up) or cannot reach the device through the cloud. */
    void onNetworkStatusChanged(String devId, boolean status);

    /** The device's info changed. */
    void onDevInfoUpdate(String devId);
}
