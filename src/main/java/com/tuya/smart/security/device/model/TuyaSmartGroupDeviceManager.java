/*
 * Provides one shared ITuyaGroupManager for creating groups and for listing group devices by
 * product id. Both go through a single GroupBusiness created with the instance. createNewGroup
 * takes the product id from the first device in the list and hands the request to a
 * CreateGroupListener. getGroupDevList converts the response through
 * TuyaSmartGroupDeviceManager$2.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IGetDevsFromGroupByPidCallback;
import com.tuya.smart.sdk.api.ITuyaGroupManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuyaSmartGroupDeviceManager implements ITuyaGroupManager {
    private static final String TAG = "TuyaSmartGroupDevice";

    /**
     * Created once in the private constructor and shared by every call on the singleton.
     */
    private GroupBusiness mGroupBusiness;

    private static volatile TuyaSmartGroupDeviceManager sTuyaSmartGroupDeviceManager = null;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{9545, 9546});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Double-checked creation: the volatile field lets later calls skip the lock, and the check
     * inside the lock stops two threads from each building an instance.
     */
    public static TuyaSmartGroupDeviceManager getInstance() {

        if (sTuyaSmartGroupDeviceManager == null) {
            synchronized (TuyaSmartGroupDeviceManager.class) {
                if (sTuyaSmartGroupDeviceManager == null) {
                    sTuyaSmartGroupDeviceManager = new TuyaSmartGroupDeviceManager();
                }
            }
        }
        return sTuyaSmartGroupDeviceManager;
    }


    private TuyaSmartGroupDeviceManager() {
        mGroupBusiness = new GroupBusiness();
    }


    @Override
    public void createNewGroup(String gwId, String name, List<String> devIdList, ICreateGroupCallback callback) {
        // The group's product is the product of its devices.
        DeviceBean deviceBean = devIdList.isEmpty() ? null : TuyaUser.getDeviceInstance().getDev(devIdList.get(0));
        // An empty list or an unknown first device leaves productId null; it is still passed to
        // the listener along with the list and the name.
        String productId = deviceBean == null ? null : deviceBean.getProductId();
        mGroupBusiness.createGroup(gwId, name, devIdList, new CreateGroupListener(this, callback, productId, devIdList, name));
    }

    @Override
    public void getGroupDevList(String productId, IGetDevsFromGroupByPidCallback callback) {
        // Devices are looked up by product id, not by a group id.
        mGroupBusiness.getGroupDevList(productId, new TuyaSmartGroupDeviceManager$2(this, callback));
    }
}
