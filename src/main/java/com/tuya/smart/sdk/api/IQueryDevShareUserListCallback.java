/*
 * onSuccess carries DevShareUserBean entries, each with the share id, the given name and the
 * account; onError carries code and text.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * Answers queryDevShareUserList: the users a device is shared with.
 */
public interface IQueryDevShareUserListCallback {
    void onSuccess(List<DevShareUserBean> users);

    void onError(String code, String error);
}
