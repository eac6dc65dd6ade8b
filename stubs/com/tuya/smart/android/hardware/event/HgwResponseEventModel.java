// Stand-in for the maker's event: a gateway on the LAN answered a command (its id and the response).
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;

public class HgwResponseEventModel {
    private final String gwId;
    private final HResponse response;

    public HgwResponseEventModel(String gwId, HResponse response) {
        this.gwId = gwId;
        this.response = response;
    }

    public String getGwId() {
        return gwId;
    }

    public HResponse getResponse() {
        return response;
    }
}
