/*
 * onSuccess carries one UserReceivedShareInfoBean holding the owner's account and the shared
 * devices and groups; onError carries a code and text.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

/**
 * Answers getReceivedShareInfo: what one user shares with the signed-in user.
 */
public interface IGetReceivedShareInfoCallback {
    void onSuccess(UserReceivedShareInfoBean bean);

    void onError(String code, String error);
}
