/*
 * Maps MultiEZSearchNew's poll results onto MultiEZConfig's connect listener. Gateways found and
 * gateways that come online become onDeviceFind and onActiveSuccess calls. Error lists are
 * ignored.
 */
package com.tuya.smart.security.device.connect;

import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.List;

class MultiEZConfigSearchListener implements MultiEZSearchNew.IMultiEZSearchListener {
    final MultiEZConfig config;

    MultiEZConfigSearchListener(MultiEZConfig config) {
        this.config = config;
    }

    @Override
    public void onFind(List<GwDevResp> devResps) {
        // The whole polled list arrives here each round, including online gateways. A gateway that
        // stays in the server list is therefore reported through onDeviceFind again every second.
        for (GwDevResp devResp : devResps) {
            config.getConnectListener().onDeviceFind(devResp.getGwId());
        }
    }

    @Override
    public void onFindErrorList(List<ConfigErrorRespBean> errorList) {

    }

    @Override
    public void onDevOnline(GwDevResp gwDevResp) {
        // MultiEZSearchNew calls this once per gateway per search, the first time the gateway is
        // seen online.
        config.getConnectListener().onActiveSuccess(gwDevResp);
    }
}
