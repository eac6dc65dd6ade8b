// Stand-in for the maker's LAN request bean: the frame type and the text payload for one gateway.
package com.tuya.smart.android.hardware.intranet.api.request;

import com.tuya.smart.android.mvp.bean.IRequest;

public class HRequest implements IRequest {
    private String gwId;
    private int type;
    private String data;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
