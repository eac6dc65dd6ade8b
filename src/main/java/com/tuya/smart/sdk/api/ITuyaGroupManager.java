/*
 * createNewGroup needs a gateway id, a name and the member device ids, and returns the new id
 * through ICreateGroupCallback; getGroupDevList works per product id.
 */
package com.tuya.smart.sdk.api;

import java.util.List;

/**
 * Creates groups and lists the devices of one product that can go into a group.
 */
public interface ITuyaGroupManager {
    void createNewGroup(String gwId, String name, List<String> devIdList, ICreateGroupCallback callback);

    void getGroupDevList(String productId, IGetDevsFromGroupByPidCallback callback);
}
