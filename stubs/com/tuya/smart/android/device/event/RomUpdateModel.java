// Stand-in for the maker's firmware-upgrade stage event: the device and the stage it reached
// (1 ready, 2 updating, 3 updated, 4 command sent, 5 failure with code and message).
package com.tuya.smart.android.device.event;

public class RomUpdateModel {
    private final String devId;
    private final int actionType;
    private String errorCode;
    private String errorMsg;

    public RomUpdateModel(String devId, int actionType) {
        this.devId = devId;
        this.actionType = actionType;
    }

    public RomUpdateModel(String devId, String errorCode, String errorMsg) {
        this(devId, 5);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDevId() {
        return devId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
