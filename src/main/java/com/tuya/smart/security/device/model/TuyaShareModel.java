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
 * Implements ITuyaDeviceShare, but every operation is a native method, so this Java class holds
 * only the signatures and one business object. Each TuyaShareModel$N listener class keeps one
 * outer instance and one caller callback.
 */
public class TuyaShareModel extends BaseModel implements ITuyaDeviceShare {

    /**
     * Built once in the constructor and final, so one model uses the same TuyaShareBusiness
     * instance for its whole life.
     */
    private final TuyaShareBusiness mTuyaShareBusiness;

    // Binds the native method bodies of this class
    static {
        // Nineteen consecutive ids, 9770 to 9788, the same count as the nineteen native methods
        // below. This runs once, at class initialization, before any instance can be created.
        fixHelper.fixfunc(new int[]{9770, 9771, 9772, 9773, 9774, 9775, 9776, 9777, 9778, 9779, 9780, 9781, 9782, 9783,
                9784, 9785, 9786, 9787, 9788});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Java requires super(context, handler) first, so mTuyaShareBusiness is still null while
     * BaseModel's constructor runs.
     */
    public TuyaShareModel(Context context, SafeHandler handler) {
        super(context, handler);
        mTuyaShareBusiness = new TuyaShareBusiness();
    }

    /**
     * Only addShare takes IAddShareCallback. The other writes use IResultCallback and the queries
     * use their own typed callbacks.
     */
    @Override
    public native void addShare(String countryCode, String account, List<String> listDevId, List<Long> groupIds, boolean isCheckName,
                                IAddShareCallback iResultCallback);

    @Override
    public native void queryShareReceivedUserList(IQueryReceivedShareUserListCallback iQueryReceivedShareUserListCallback);

    @Override
    public native void renameShareUsername(long userId, String username, IResultCallback iResultCallback);

    @Override
    public native void renameReceivedShareUsername(long shareId, String username, IResultCallback iResultCallback);

    @Override
    public native void removeUserShare(long userId, IResultCallback iResultCallback);

    @Override
    public native void removeReceivedUserShare(long shareId, IResultCallback iResultCallback);

    @Override
    public native void addDevShare(String devId, long userId, IResultCallback iResultCallback);

    @Override
    public native void removeDevShare(String devId, long userId, IResultCallback iResultCallback);

    @Override
    public native void addGroupShare(long groupId, long userId, IResultCallback iResultCallback);

    @Override
    public native void removeGroupShare(long groupId, long userId, IResultCallback iResultCallback);

    @Override
    public native void queryDevShareUserList(String devId, IQueryDevShareUserListCallback iQueryDevShareUserListCallback);

    @Override
    public native void getUserShareInfo(long userId, IGetUserShareInfoCallback iGetUserShareInfoCallback);

    @Override
    public native void getReceivedShareInfo(long shareId, IGetReceivedShareInfoCallback iGetReceivedShareInfoCallback);

    @Override
    public native void setShareFuture(long userId, boolean open, IResultCallback iResultCallback);

    @Override
    public native void queryUserShareList(IQueryUserShareListCallback iQueryUserShareListCallback);

    @Override
    public native void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback iQueryGroupShareUserListCallback);

    @Override
    public native void addShareUserForDevs(String countryCode, String userName, List<String> devIds, IResultCallback callback);

    @Override
    public native void addShareUserForGroup(String countryCode, String userName, long groupId, IResultCallback callback);

    /**
     * Like the share calls, onDestroy has no Java body. Nothing in this class clears
     * mTuyaShareBusiness.
     */
    @Override
    public native void onDestroy();
}
