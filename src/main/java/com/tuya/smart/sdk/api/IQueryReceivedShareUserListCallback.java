/*
 * onSuccess lists PersonBean entries, one for each user who shares with the signed-in user;
 * onError carries a code and text.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.List;

/**
 * Answers queryShareReceivedUserList: the users who share with the signed-in user.
 */
public interface IQueryReceivedShareUserListCallback {
    void onSuccess(List<PersonBean> persons);

    void onError(String code, String error);
}
