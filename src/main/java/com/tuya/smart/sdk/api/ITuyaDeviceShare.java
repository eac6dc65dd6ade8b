/*
 * Sharing calls, each returning void and giving its result through the callback passed in.
 * Owner-side calls work on the shares the signed-in user gives; the Received variants work on
 * shares that user gets. Devices are named by String id, while groups and shares use long ids. A
 * single share id can therefore cover several devices and groups, which the add and remove calls
 * change one at a time.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IAddShareCallback;

import java.util.List;

/**
 * Sharing devices and groups: the owner's calls on the shares it gives, the receiver's calls on
 * the shares it gets. A share is known by its id.
 */
public interface ITuyaDeviceShare {
    /**
     * The only call that takes devices and groups together, and the only one that reports through
     * IAddShareCallback instead of a shared callback type.
     */
    void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean isCheckName,
                  IAddShareCallback callback);

    void addShareUserForDevs(String countryCode, String userName, List<String> devIds, IResultCallback callback);

    void addShareUserForGroup(String countryCode, String userName, long groupId, IResultCallback callback);

    void queryUserShareList(IQueryUserShareListCallback callback);

    void queryShareReceivedUserList(IQueryReceivedShareUserListCallback callback);

    void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback);

    void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback);

    void getUserShareInfo(long shareId, IGetUserShareInfoCallback callback);

    void getReceivedShareInfo(long shareId, IGetReceivedShareInfoCallback callback);

    /**
     * Unlike addShareUserForDevs, this one and the three below it work inside an existing share
     * chosen by shareId, not by an account.
     */
    void addDevShare(String devId, long shareId, IResultCallback callback);

    void removeDevShare(String devId, long shareId, IResultCallback callback);

    void addGroupShare(long groupId, long shareId, IResultCallback callback);

    void removeGroupShare(long groupId, long shareId, IResultCallback callback);

    void renameShareUsername(long shareId, String name, IResultCallback callback);

    void renameReceivedShareUsername(long shareId, String name, IResultCallback callback);

    void removeUserShare(long shareId, IResultCallback callback);

    void removeReceivedUserShare(long shareId, IResultCallback callback);

    /**
     * open is the new on or off value for the share chosen by shareId.
     */
    void setShareFuture(long shareId, boolean open, IResultCallback callback);

    /**
     * The only call here that takes no callback and reports nothing.
     */
    void onDestroy();
}
