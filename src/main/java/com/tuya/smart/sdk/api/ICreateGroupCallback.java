/*
 * createNewGroup reports through it: onSuccess with the new group's long id, or onError with a
 * code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * Answer to creating a group: the new group's id, or the error.
 */
public interface ICreateGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
