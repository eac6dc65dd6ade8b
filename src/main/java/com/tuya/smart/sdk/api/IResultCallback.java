/*
 * Result of a call that returns no data: onSuccess, or onError with a code and text.
 */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
