// Stand-in for the maker's add-share callback: the answer to addShare, the id of the share.
package com.tuya.smart.android.user.api;

public interface IAddShareCallback {
    void onSuccess(long shareId);

    void onError(String code, String error);
}
