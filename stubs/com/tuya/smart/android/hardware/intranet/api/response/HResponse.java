// Stand-in for the maker's LAN response bean: the frame type answered, the result code (0 is
// success) and the payload.
package com.tuya.smart.android.hardware.intranet.api.response;

public class HResponse {
    private int type;
    private int code;
    private byte[] dataBinary;

    public HResponse(int type, int code, byte[] dataBinary) {
        this.type = type;
        this.code = code;
        this.dataBinary = dataBinary;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }
}
