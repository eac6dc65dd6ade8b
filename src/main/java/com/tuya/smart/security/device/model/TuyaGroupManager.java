/*
 * Implements ITuyaGroup for one group id. Each group operation is handed to a GroupModel built for
 * that id. At most one TuyaGroupMonitorManager is kept to deliver group events to a registered
 * IGroupListener. onDestroy removes the monitor first and then ends the model.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;

import java.util.List;

public class TuyaGroupManager implements ITuyaGroup {
    private final long mGroupId;
    /**
     * Null while no listener is registered; set only by registerGroupListener and cleared by
     * unRegisterGroupListener.
     */
    private TuyaGroupMonitorManager mMonitorManager;
    private final GroupModel mGroupModel;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{7791, 7792, 7793, 7794, 7795, 7796, 7797, 7798});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaGroupManager(long groupId) {
        mGroupModel = new GroupModel(groupId);
        mGroupId = groupId;
    }

    @Override
    public void updateGroupRelations(List<String> devIds, IControlCallback callback) {
        mGroupModel.updateGroupRelations(devIds, callback);
    }

    @Override
    public void updateGroupName(String groupName, IControlCallback callback) {
        mGroupModel.updateGroupName(groupName, callback);
    }

    @Override
    public void dismissGroup(IControlCallback callback) {
        mGroupModel.dismissGroup(callback);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        mGroupModel.publishDps(dps, callback);
    }

    @Override
    public void getGroupDevList(IGetDevicesInGroupCallback callback) {
        mGroupModel.getGroupDevList(callback);
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
        mGroupModel.onDestroy();
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        // One listener at a time: a new one replaces the monitor of the last.
        unRegisterGroupListener();
        // The new monitor registers on the event bus and reports the current state during
        // construction; a null listener throws IllegalArgumentException there, and mMonitorManager
        // stays null.
        mMonitorManager = new TuyaGroupMonitorManager(mGroupId, listener);
    }

    @Override
    public void unRegisterGroupListener() {
        // With no monitor this does nothing, so repeated calls are harmless.
        if (mMonitorManager != null) {
            mMonitorManager.onDestroy();
            mMonitorManager = null;
        }
    }
}
