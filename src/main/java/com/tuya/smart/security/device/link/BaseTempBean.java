/*
 * Wraps an ActiveTokenBean so BaseExternal.sendToken can read its token.
 */
package com.tuya.smart.security.device.link;

import com.tuya.smart.android.device.bean.ActiveTokenBean;

/**
 * The token an EZ search hands to its sender.
 */
public class BaseTempBean {
    private final ActiveTokenBean mTokenBean;

    public BaseTempBean(ActiveTokenBean tokenBean) {
        mTokenBean = tokenBean;
    }

    public String getToken() {
        // A null bean yields a null token, which handleMessage treats as empty, so it skips
        // polling.
        return mTokenBean == null ? null : mTokenBean.getToken();
    }
}
