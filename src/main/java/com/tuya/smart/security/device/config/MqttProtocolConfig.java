package com.tuya.smart.security.device.config;

public class MqttProtocolConfig {

    /**
     * The dev status will update.
     */
    public static final int S_PRO_DEVICE_UPDATE = 4;
    /**
     * Protocol code for device control messages, kept apart from the update code 4.
     */
    public static final int S_PRO_DEVICE_CONTORL = 5;

}
