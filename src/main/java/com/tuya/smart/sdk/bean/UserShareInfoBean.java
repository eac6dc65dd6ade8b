/*
 * Holds one user's share record: their mobile and name, the devices and groups shared with them,
 * and the auto-sharing flag. Each field is stored and returned as-is through a plain setter and
 * getter pair, with no checks. The lists are kept as the references given, so changes made through
 * either side show in both.
 */
package com.tuya.smart.sdk.bean;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import java.util.List;

public class UserShareInfoBean {

    private String mobile;
    private String name;
    private List<DevShareBean> devices;
    private List<GroupShareBean> groups;
    /**
     * Defaults to false until setAutoSharing is called.
     */
    private boolean autoSharing;

    static {
        fixHelper.fixfunc(new int[]{8498, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public void setAutoSharing(boolean autoSharing) {
        this.autoSharing = autoSharing;
    }

    /**
     * Whether devices the owner adds later are shared too; read back from the field like the
     * other getters.
     */
    public boolean isAutoSharing() {
        return autoSharing;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }

    public List<GroupShareBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupShareBean> groups) {
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
