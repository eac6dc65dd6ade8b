/*
 * onStep passes its data as Object, so a listener must check the type for each step; success
 * delivers the activated gateway as GwDevResp.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.response.GwDevResp;

/**
 * Hears the result of a gateway activation, and its steps on the way.
 */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(GwDevResp gwDevResp);

    void onStep(String step, Object data);
}
