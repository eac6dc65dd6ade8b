// Stand-in for the maker's firmware-upgrade model: it sends the upgrade command for a device to
// the cloud stand-in; the command's answer reaches the IHardwareUpdateAction. The later stages
// come from the device itself, as RomUpdateModel events on the event bus.
package com.tuya.smart.android.device.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;

import java.util.HashMap;
import java.util.Map;

public class FirmwareUpgradeModel extends BaseModel {
    private final String mDevId;
    private final String mGwId;
    private final UpgradeBusiness mBusiness = new UpgradeBusiness();

    public FirmwareUpgradeModel(Context context, Handler handler, String devId, String gwId) {
        super(context, handler);
        mDevId = devId;
        mGwId = gwId;
    }

    public void upgradeFirmware(FirmwareUpgradeEnum upgradeEnum, final IHardwareUpdateAction action) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", mDevId);
        params.put("gwId", mGwId);
        params.put("type", upgradeEnum.name());
        mBusiness.upgrade(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                action.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                action.sendUpgradeCommandSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    private static class UpgradeBusiness extends Business {
        void upgrade(Map<String, Object> params, ResultListener<Boolean> listener) {
            asyncRequest("tuya.m.device.upgrade", params, Boolean.class, listener);
        }
    }
}
