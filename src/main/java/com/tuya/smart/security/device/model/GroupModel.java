package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;

import java.util.List;

/**
 * Model for a single group. The group id is fixed in the constructor, and every request below
 * works on that one group.
 */
public class GroupModel extends BaseModel {

    private static final String TAG = "GroupModel" + " ggg";

    private final long mGroupId;
    private GroupBusiness mGroupBusiness;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{5618, 5619, 5620, 5621, 5622, 5623, 5624, 5625});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Static accessor that hands mGroupId to code outside this class, such as the numbered
     * listener classes, without widening the field's access.
     */
    static long access$000(GroupModel groupModel) {
        return groupModel.mGroupId;
    }

    public GroupModel(long groupId) {
        // The base model takes its context from TuyaSmartSdk, so callers never pass one in.
        super(TuyaSmartSdk.getContext());
        mGroupId = groupId;
        // Each model owns its own GroupBusiness instance. Nothing is shared between groups.
        mGroupBusiness = new GroupBusiness();
    }

    public native void updateGroupRelations(List<String> list, IControlCallback callback);

    public native void updateGroupName(String groupName, IControlCallback callback);

    public native void dismissGroup(IControlCallback callback);

    public native void control(String dps, IControlCallback callback);

    private native boolean isDevAllInIntranet(List<String> devIds);

    public native void publishDps(String dps, IControlCallback callback);

    public native void getGroupDevList(IGetDevicesInGroupCallback callback);

    @Override
    public native void onDestroy();
}
