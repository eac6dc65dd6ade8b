/*
 * Serves device and group sharing as a process-wide singleton that implements ITuyaDeviceShare.
 * Every interface method passes its arguments and callback unchanged to one TuyaShareModel. That
 * model is built from the SDK application and the handler inherited from BasePresenter, so results
 * reach the callbacks through the model and that handler. Owner-side calls add, query, rename and
 * remove shares that the current user grants. Receiver-side calls act on shares the user has been
 * given. onDestroy tears down only the model.
 */
package com.tuya.smart.security.device;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.security.device.model.TuyaShareModel;

import java.util.List;

public class TuyaShare extends BasePresenter implements ITuyaDeviceShare {

    /**
     * volatile makes a fully constructed instance visible to other threads that read this field
     * outside the synchronized block in getInstance.
     */
    private static volatile ITuyaDeviceShare mShare;

    private final TuyaShareModel mModel;

    public TuyaShare() {
        // The handler comes from BasePresenter, so the model is tied to this presenter's message
        // handling.
        mModel = new TuyaShareModel(TuyaSdk.getApplication(), mHandler);
    }

    /**
     * Uses double-checked locking. The first null check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance. The constructor is public, so instances made with new are separate from the one
     * returned here.
     */
    public static ITuyaDeviceShare getInstance() {
        if (mShare == null) {
            synchronized (TuyaShare.class) {
                if (mShare == null) {
                    mShare = new TuyaShare();
                }
            }
        }
        return mShare;
    }

    /**
     *  拥有者操作
     */

    @Override
    public void addShare(String countryCode, String account, List<String> devList, List<Long> groupList, boolean sync, final IAddShareCallback callback) {
        // Owner operations start here. Each one passes its arguments straight to the model, which
        // does all request building and result delivery through the callback.
        mModel.addShare(countryCode, account, devList, groupList, sync, callback);
    }

    @Override
    public void queryShareReceivedUserList(final IQueryReceivedShareUserListCallback callback) {
        mModel.queryShareReceivedUserList(callback);
    }

    @Override
    public void queryUserShareList(IQueryUserShareListCallback callback) {
        mModel.queryUserShareList(callback);
    }

    @Override
    public void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback) {
        // Devices are identified by a String id, while groups and shares use long ids, as the next
        // methods show.
        mModel.queryDevShareUserList(devId, callback);
    }

    @Override
    public void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback) {
        mModel.queryGroupShareUserList(groupId, callback);
    }

    @Override
    public void getUserShareInfo(long shareId, IGetUserShareInfoCallback callback) {
        mModel.getUserShareInfo(shareId, callback);
    }

    @Override
    public void addShareUserForDevs(String countryCode, String userName, List<String> devIds, IResultCallback callback) {
        mModel.addShareUserForDevs(countryCode, userName, devIds, callback);
    }

    @Override
    public void addShareUserForGroup(String countryCode, String userName, long groupId, IResultCallback callback) {
        mModel.addShareUserForGroup(countryCode, userName, groupId, callback);
    }

    @Override
    public void removeUserShare(long shareId, IResultCallback callback) {
        mModel.removeUserShare(shareId, callback);
    }

    @Override
    public void addDevShare(String userName, long shareId, IResultCallback callback) {
        mModel.addDevShare(userName, shareId, callback);
    }

    @Override
    public void removeDevShare(String devId, long shareId, IResultCallback callback) {
        mModel.removeDevShare(devId, shareId, callback);
    }

    @Override
    public void addGroupShare(long groupId, long shareId, IResultCallback callback) {
        mModel.addGroupShare(groupId, shareId, callback);
    }

    @Override
    public void removeGroupShare(long groupId, long shareId, IResultCallback callback) {
        mModel.removeGroupShare(groupId, shareId, callback);
    }

    @Override
    public void renameShareUsername(long shareId, String newUserName, IResultCallback callback) {
        mModel.renameShareUsername(shareId, newUserName, callback);
    }

    @Override
    public void setShareFuture(long shareId, boolean isFuture, IResultCallback callback) {
        // isFuture is passed through to the model unchanged for the given share.
        mModel.setShareFuture(shareId, isFuture, callback);
    }

    /**
     *  被分享者操作
     */

    @Override
    public void removeReceivedUserShare(long shareId, IResultCallback callback) {
        // Receiver operations act on a shareId that came from the receiver's own share list, and
        // they also delegate unchanged.
        mModel.removeReceivedUserShare(shareId, callback);
    }

    @Override
    public void getReceivedShareInfo(long shareId, final IGetReceivedShareInfoCallback callback) {
        mModel.getReceivedShareInfo(shareId, callback);
    }

    @Override
    public void renameReceivedShareUsername(long shareId, String newUserName, final IResultCallback callback) {
        mModel.renameReceivedShareUsername(shareId, newUserName, callback);
    }

    @Override
    public void onDestroy() {
        // Only the model is destroyed; BasePresenter's onDestroy is not called, and mShare keeps
        // pointing at this instance, so later getInstance calls return it with the destroyed
        // model.
        mModel.onDestroy();
    }
}
