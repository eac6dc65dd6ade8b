/*
 * onSuccess lists PersonBean entries for the users being shared with; onError carries a code and
 * text.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.List;

/**
 * Answers queryUserShareList: the users the signed-in user shares with.
 */
public interface IQueryUserShareListCallback {
    void onSuccess(List<PersonBean> persons);

    void onError(String code, String error);
}
