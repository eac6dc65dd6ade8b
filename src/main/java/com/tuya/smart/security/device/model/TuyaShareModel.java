/*
 * Exposes device and group sharing by passing each call, with its arguments unchanged, to one
 * TuyaShareBusiness made in the constructor. The caller's callback is wrapped in a listener for
 * that operation, together with this model. The business object is the only state the methods
 * share, and onDestroy forwards to it. Nothing here checks arguments or orders calls, apart from
 * onDestroy being the lifecycle end.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.security.device.business.TuyaShareBusiness;

import java.util.List;

/**
 * Implements ITuyaDeviceShare: every operation sends its request through the one business object
 * with a result listener named after it (AddShareListener and so on). Each such listener keeps one
 * outer instance and one caller callback.
 */
public class TuyaShareModel extends BaseModel implements ITuyaDeviceShare {

    /**
     * Final and assigned once in the constructor, so every share method and onDestroy act on the
     * same instance for this model's whole life.
     */
    private final TuyaShareBusiness mTuyaShareBusiness;

    // Binds the native method bodies of this class
    static {
        // Nineteen consecutive ids, 9770 to 9788, the same count as the nineteen share methods
        // below. This runs once, at class initialization, before any instance can be created.
        fixHelper.fixfunc(new int[]{9770, 9771, 9772, 9773, 9774, 9775, 9776, 9777, 9778, 9779, 9780, 9781, 9782, 9783,
                9784, 9785, 9786, 9787, 9788});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The context and handler go to BaseModel first; the business object is built only after that
     * call returns.
     */
    public TuyaShareModel(Context context, SafeHandler handler) {
        super(context, handler);
        mTuyaShareBusiness = new TuyaShareBusiness();
    }

    @Override
    public void addShare(String countryCode, String account, List<String> listDevId, List<Long> groupIds, boolean isCheckName,
                IAddShareCallback callback) {
        // No validation happens here, so null or empty device and group lists, an empty account
        // and the isCheckName flag all go to the business layer as given.
        mTuyaShareBusiness.addShare(countryCode, account, listDevId, groupIds, isCheckName, new AddShareListener(this, callback));
    }

    @Override
    public void queryShareReceivedUserList(IQueryReceivedShareUserListCallback callback) {
        // Query calls with no filter take only the listener, so the result scope comes from the
        // business layer rather than from anything this model passes.
        mTuyaShareBusiness.queryShareReceivedUserList(new QueryShareReceivedUserListListener(this, callback));
    }

    @Override
    public void renameShareUsername(long userId, String username, IResultCallback callback) {
        // Keyed by userId, while the received-share variant below is keyed by shareId, so the two
        // ids must not be swapped between these methods.
        mTuyaShareBusiness.renameShareUsername(userId, username, new RenameShareUsernameListener(this, callback));
    }

    @Override
    public void renameReceivedShareUsername(long shareId, String username, IResultCallback callback) {
        // Uses a shareId, the same key that removeReceivedUserShare and getReceivedShareInfo take.
        mTuyaShareBusiness.renameReceivedShareUsername(shareId, username, new RenameReceivedShareUsernameListener(this, callback));
    }

    @Override
    public void removeUserShare(long userId, IResultCallback callback) {
        // Pairs with removeReceivedUserShare, which takes a shareId instead of a userId.
        mTuyaShareBusiness.removeUserShare(userId, new RemoveUserShareListener(this, callback));
    }

    @Override
    public void removeReceivedUserShare(long shareId, IResultCallback callback) {
        mTuyaShareBusiness.removeReceivedUserShare(shareId, new RemoveReceivedUserShareListener(this, callback));
    }

    @Override
    public void addDevShare(String devId, long userId, IResultCallback callback) {
        // Device sharing needs both the device id and the target userId; removeDevShare takes the
        // same pair to undo it.
        mTuyaShareBusiness.addDevShare(devId, userId, new AddDevShareListener(this, callback));
    }

    @Override
    public void removeDevShare(String devId, long userId, IResultCallback callback) {
        mTuyaShareBusiness.removeDevShare(devId, userId, new RemoveDevShareListener(this, callback));
    }

    @Override
    public void addGroupShare(long groupId, long userId, IResultCallback callback) {
        // Like the device pair above, but keyed by a numeric groupId instead of a String devId.
        mTuyaShareBusiness.addGroupShare(groupId, userId, new AddGroupShareListener(this, callback));
    }

    @Override
    public void removeGroupShare(long groupId, long userId, IResultCallback callback) {
        mTuyaShareBusiness.removeGroupShare(groupId, userId, new RemoveGroupShareListener(this, callback));
    }

    @Override
    public void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback) {
        mTuyaShareBusiness.queryDevShareUserList(devId, new QueryDevShareUserListListener(this, callback));
    }

    @Override
    public void getUserShareInfo(long userId, IGetUserShareInfoCallback callback) {
        mTuyaShareBusiness.getUserShareInfo(userId, new GetUserShareInfoListener(this, callback));
    }

    @Override
    public void getReceivedShareInfo(long shareId, IGetReceivedShareInfoCallback callback) {
        mTuyaShareBusiness.getReceivedShareInfo(shareId, new GetReceivedShareInfoListener(this, callback));
    }

    @Override
    public void setShareFuture(long userId, boolean open, IResultCallback callback) {
        // The open flag is passed through as is, so one method both turns the setting on and turns
        // it off.
        mTuyaShareBusiness.setShareFuture(userId, open, new SetShareFutureListener(this, callback));
    }

    @Override
    public void queryUserShareList(IQueryUserShareListCallback callback) {
        mTuyaShareBusiness.queryUserShareList(new QueryUserShareListListener(this, callback));
    }

    @Override
    public void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback) {
        mTuyaShareBusiness.queryGroupShareUserList(groupId, new QueryGroupShareUserListListener(this, callback));
    }

    @Override
    public void addShareUserForDevs(String countryCode, String userName, List<String> devIds, IResultCallback callback) {
        // Takes a list of device ids in one call, while addShareUserForGroup takes a single
        // groupId; both name the target user by country code and user name, not by userId.
        mTuyaShareBusiness.addShareUserForDevs(countryCode, userName, devIds, new AddShareUserForDevsListener(this, callback));
    }

    @Override
    public void addShareUserForGroup(String countryCode, String userName, long groupId, IResultCallback callback) {
        mTuyaShareBusiness.addShareUserForGroup(countryCode, userName, groupId, new AddShareUserForGroupListener(this, callback));
    }

    /**
     * Stops the business object, so no reply reaches a callback afterwards. Nothing in this class
     * clears mTuyaShareBusiness.
     */
    @Override
    public void onDestroy() {
        // Forwards to the business object's onDestroy, the only release step here; later calls on
        // this model still reach the same object.
        mTuyaShareBusiness.onDestroy();
    }
}
