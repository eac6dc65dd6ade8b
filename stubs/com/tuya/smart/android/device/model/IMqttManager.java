// Stand-in for the maker's MQTT credentials interface: what an MQTT link signs in with.
package com.tuya.smart.android.device.model;

public interface IMqttManager {
    String getUsername();

    String getPassword();

    String getUserTopic();
}
