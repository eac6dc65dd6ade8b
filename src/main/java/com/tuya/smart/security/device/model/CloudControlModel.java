/*
 * Routes control commands by the device's transport type: 0 sends a dps string with
 * controlDeviceDps, 1 sends a payload over LAN, 2 goes to an empty zigbee branch, and any other
 * value fails with "004". Outcomes reach the caller's IControlCallback through resultSuccess and
 * request, which both skip a null callback. control takes the type from the hardware manager.
 * control2_0 checks the type again through the SDK's device manager and wraps the callback.
 */
package com.tuya.smart.security.device.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.model.ICloudControlModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.util.Map;

public class CloudControlModel extends BaseModel implements ICloudControlModel {
    private static final String TAG = "CloudControlModel gggggg";

    public CloudControlModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public CloudControlModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void control2_0(String gwId, String devId, String dps, String code, Map<String, Object> value, final IControlCallback cb) {
        // Maps the transport's answers onto cb: sig and onSuccess become success, a timeout
        // becomes "2004" logged under the sub-device id, and onError passes the device's code
        // through.
        IControlCallback callback = new IControlCallback() {

            @Override
            public void sig(String subDevId) {
                resultSuccess(cb);
            }

            @Override
            public void timeout(String subDevId) {
                request(subDevId, EventBusErrorCode.Commit_Time_Out, "2004", TAG + ": Error: 2004 ---->超时", cb);


            }

            @Override
            public void onSuccess() {
                resultSuccess(cb);
            }

            @Override
            public void onError(String code, String error) {
                request(devId, EventBusErrorCode.SendFailure, code, error, cb);
            }
        };
        int type = TuyaSmartSdk.getManagerService().getDeviceManager().isThingService(devId);
        // In the mqtt path, control answers this wrapper, so a device that is not active is logged
        // twice with "004": once by control and once by the wrapper before cb hears it.
        if (type == 0) {
            L.i(TAG, "mqtt....");
            control(devId, dps, callback);
        } else if (type == 1) {
        } else if (type == 2) {
            L.i(TAG, "zigbee---------------------------");
        } else {

            request(devId, EventBusErrorCode.Never_Connect_Error, "004", TAG + "Error: 004 ----->不存在的tp", cb);

        }

    }
    @Override
    public void control(String gwId, String devId, String productKey, String code, Map<String, Object> value, SandO sandO, IControlCallback cb) {
        int type = TuyaSmartHardwareManager.getInstance().isThingService(devId);
        L.i(TAG, "isThingService------" + type + "---gwid:" + gwId + " ---devid:" + devId + " ---productKey:" + productKey + "-----value:" + value);

        if (type == 0) {
            L.i(TAG, "mqtt....");
            // The map is serialized with fastjson, so {"1":true} becomes the dps string
            // "{\"1\":true}".
            control2_0(gwId, devId, JSON.toJSONString(value), code, value, cb);
        } else if (type == 1) {
            control2_1(gwId, devId, productKey, code, value, cb);

        } else if (type == 2) {
            control2_2(gwId, devId, productKey, value, sandO, cb);
        } else {
            request(devId, EventBusErrorCode.Never_Connect_Error, "004", TAG + "Error: 004 ----->不存在的tp", cb);

        }
    }



    private void control2_1(String gwId, String devId, String productKey, String code, Map<String, Object> value, IControlCallback cb) {
        if (TuyaSmartHardwareManager.getInstance().isHardwareActive(devId)) {
            // A "payload" entry is required, and the casts expect an Integer "type" and a String
            // "payload".
            if (value != null && value.get("payload") != null) {
                L.e(TAG, "设备上线状态,可以局域网控制");
                TuyaSmartHardwareManager.getInstance().controlDeviceByLanTransfer(devId, (Integer) value.get("type"), (String) value.get("payload"));
                // Success is reported as soon as the command is handed to the manager, not when
                // the device answers.
                resultSuccess(cb);
            } else {
                request(devId, EventBusErrorCode.PAYLOAD_TYPE, "004", "Error:004--param is null", cb);


            }
        } else {
            request(devId, EventBusErrorCode.SendFailure, "004", "controlDeviceByLanTransfer---->设备没有上线", cb);

        }

    }

    // zigbee 控制
    private void control2_2(String gwId, String devId, String productKey, Map<String, Object> value, SandO sandO, IControlCallback cb) {
    }

    private void control(String devId, String value, IControlCallback cb) {
        control(devId, (Object) value, cb);
    }

    private void control(String devId, byte[] value, IControlCallback cb) {
        control(devId, (Object) value, cb);
    }

    private void control(String devId, Object value, IControlCallback cb) {
        // Strings pass through, byte arrays are decoded with the platform default charset, and
        // anything else, null included, fails with ERROR_CODE_PARAM and "001".
        String stringValue = null;
        if (value instanceof String) {
            stringValue = (String) value;
        } else if (value instanceof byte[]) {
            stringValue = new String((byte[]) value);
        } else {
            request(devId, ERROR_CODE_PARAM, "001", TAG + "--Params type error", cb);
            return;
        }
        // This path checks isActive, while the LAN path checks isHardwareActive.
        if (TuyaSmartHardwareManager.getInstance().isActive(devId)) {
            TuyaSmartHardwareManager.getInstance().controlDeviceDps(devId, stringValue);
            resultSuccess(cb);
        } else {

            request(devId, EventBusErrorCode.SendFailure, "004", TAG + "---->设备没有上线!", cb);

        }
    }

    /**
     * Both remove overloads do nothing.
     */
    @Override
    public void remove(String[] devIds) {


    }

    @Override
    public void remove(String devId) {

    }

    /** The event code of a control value of the wrong type. */
    public static final int ERROR_CODE_PARAM = 0;

    /** Answers cb with success. */
    private void resultSuccess(IControlCallback cb) {
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** Logs why devId's command failed (an EventBusErrorCode) and answers cb with code and msg. */
    private void request(String devId, int eventCode, String code, String msg, IControlCallback cb) {
        L.e(TAG, "control " + devId + " failed, event " + eventCode + ", " + code + ": " + msg);
        if (cb != null) {
            cb.onError(code, msg);
        }
    }

}
