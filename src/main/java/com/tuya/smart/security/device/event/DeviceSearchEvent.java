package com.tuya.smart.security.device.event;

/**
 * 搜索回调
 */
public interface DeviceSearchEvent {
    /**
     * 搜索回调
     * @param eventModel
     */
    void onEventMainThread(DeviceSearchEventModel eventModel);
}
