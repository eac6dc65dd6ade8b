// Stand-in for the maker's cloud reply bean: a gateway that joined with a token but failed.
package com.tuya.smart.android.device.api.response;

public class ConfigErrorRespBean {
    private String gwId;
    private String errorCode;
    private String errorMsg;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
