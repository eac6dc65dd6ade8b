/*
 * Holds the AP-mode activation state, which is a config bean and a gateway id, and sends the
 * activation through the hardware manager. setApConfig must come before sendConfig, which does
 * nothing while no config is set. If the hardware search cannot start, the error goes out as
 * WHAT_ACTIVE_ERROR. onDestroy stops the search and releases the manager before the base teardown.
 */
package com.tuya.smart.security.device.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.model.IActiveModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.mvp.model.BaseModel;

public class ActiveModel extends BaseModel implements IActiveModel {
    private static final String TAG = "ActiveModelggg";
    public static final int WHAT_ACTIVE_ERROR = 1;

    private APConfigBean mAPConfigBean;
    /**
     * volatile, so a gateway id set on one thread is seen by isGWExists on another.
     */
    private volatile String mGwId;


    public ActiveModel(Context context) {
        super(context);
    }

    public void sendConfig() {
        if (mAPConfigBean != null) {
            // SSID, password, token and security type are sent only when searchDevice returns
            // true; otherwise code "-1" is reported.
            if (TuyaSmartHardwareManager.getInstance().searchDevice()) {
                L.e(TAG, "sendConfig:" + mAPConfigBean);
                TuyaSmartHardwareManager.getInstance().sendActiveBySSID(mAPConfigBean.getSsId(), mAPConfigBean.getPassword(), mAPConfigBean.getToken(), mAPConfigBean.getSecurityType());
            } else {
                L.e(TAG, "com.tuya.hardware.FIND fail!!!");
                resultError("-1", "service500");
            }
        }
    }

    /**
     * Reports an activation error to the handler, when there is one, as WHAT_ACTIVE_ERROR.
     */
    private void resultError(String errorCode, String errorMsg) {
        resultError(WHAT_ACTIVE_ERROR, errorCode, errorMsg);
    }

    public String getGwId() {
        return mGwId;
    }

    @Override
    public void setGwId(String gwId) {
        mGwId = gwId;
    }

    @Override
    public void setApConfig(APConfigBean apConfigBean) {
        L.e(TAG, "setApConfig:" + apConfigBean);
        mAPConfigBean = apConfigBean;
    }

    @Override
    public void active() {
    }

    @Override
    public boolean isGWExists() {
        boolean exist = false;

        // Null and "" both count as absent, so setGwId("") makes this return false.
        if (!TextUtils.isEmpty(mGwId)) {
            exist = true;
        }
        return exist;
    }

    @Override
    public void onDestroy() {
        TuyaSmartHardwareManager.getInstance().stopSearch();
        TuyaSmartHardwareManager.getInstance().release();
        super.onDestroy();
    }
}
