// Stand-in for the maker's control callback: the answer to one device command.
package com.tuya.smart.android.hardware.model;

public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();

    /** The sub-device acknowledged the command; callers that wait for acknowledgements override it. */
    default void sig(String subDevId) {
    }

    /** The sub-device did not acknowledge in time; callers that wait for acknowledgements override it. */
    default void timeout(String subDevId) {
    }
}
