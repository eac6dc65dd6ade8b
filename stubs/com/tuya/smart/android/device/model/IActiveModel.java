// Stand-in for the maker's model interface: activation of a gateway over the LAN service.
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;

public interface IActiveModel {
    void setGwId(String gwId);

    void setApConfig(APConfigBean apConfigBean);

    void active();

    boolean isGWExists();
}
