package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;

import java.util.List;

/**
 * ITuyaGroup for one group id. It builds its own GroupModel for the same id, so both always refer
 * to the same group.
 */
public class TuyaGroupManager implements ITuyaGroup {
    private final long mGroupId;
    /**
     * The constructor does not set this field. It stays null until one of the methods below
     * assigns it.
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
        // The model gets the same groupId that is stored here. Neither field can change
        // afterwards.
        mGroupModel = new GroupModel(groupId);
        mGroupId = groupId;
    }

    @Override
    public native void updateGroupRelations(List<String> devIds, IControlCallback callback);

    @Override
    public native void updateGroupName(String groupName, IControlCallback callback);

    @Override
    public native void dismissGroup(IControlCallback callback);

    @Override
    public native void publishDps(String dps, IControlCallback callback);

    @Override
    public native void getGroupDevList(IGetDevicesInGroupCallback callback);

    @Override
    public native void onDestroy();

    @Override
    public native void registerGroupListener(IGroupListener listener);

    @Override
    public native void unRegisterGroupListener();
}
