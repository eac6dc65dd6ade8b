/*
 * Calls on one group; the group is fixed by the instance, so no call takes a group id. Changes and
 * control report through IControlCallback, the member list through IGetDevicesInGroupCallback, and
 * outside changes through the registered IGroupListener.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.List;

/**
 * One group: change it, control its devices together, watch it.
 */
public interface ITuyaGroup {
    void updateGroupRelations(List<String> devIds, IControlCallback callback);

    void updateGroupName(String groupName, IControlCallback callback);

    void dismissGroup(IControlCallback callback);

    void publishDps(String dps, IControlCallback callback);

    void getGroupDevList(IGetDevicesInGroupCallback callback);

    void onDestroy();

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();
}
