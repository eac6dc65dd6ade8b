/*
 * Same entry type as the device variant, DevShareUserBean, so both lists can be shown by one view.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * Answers queryGroupShareUserList: the users a group is shared with.
 */
public interface IQueryGroupShareUserListCallback {
    void onSuccess(List<DevShareUserBean> users);

    void onError(String code, String error);
}
