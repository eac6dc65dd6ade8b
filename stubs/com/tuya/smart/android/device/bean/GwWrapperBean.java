// Stand-in for the maker's bean: a gateway the phone keeps, wrapping the cloud's gateway bean.
package com.tuya.smart.android.device.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;

public class GwWrapperBean {
    private GwDevResp gwBean;

    public GwWrapperBean() {
    }

    public GwWrapperBean(GwDevResp gwBean) {
        this.gwBean = gwBean;
    }

    public GwDevResp getGwBean() {
        return gwBean;
    }

    public void setGwBean(GwDevResp gwBean) {
        this.gwBean = gwBean;
    }
}
