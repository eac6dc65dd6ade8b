/*
 * onSuccess carries one UserShareInfoBean for the given share id; onError carries a code and error
 * text.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserShareInfoBean;

/**
 * Answers getUserShareInfo: what the signed-in user shares with one share user.
 */
public interface IGetUserShareInfoCallback {
    void onSuccess(UserShareInfoBean bean);

    void onError(String code, String error);
}
