// Stand-in for the maker's firmware-upgrade progress event: the device, the kind of firmware
// (type) and the percentage done.
package com.tuya.smart.android.device.event;

public class RomUpdateProgressEventModel {
    private final String devId;
    private final int type;
    private final int progress;

    public RomUpdateProgressEventModel(String devId, int type, int progress) {
        this.devId = devId;
        this.type = type;
        this.progress = progress;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }
}
