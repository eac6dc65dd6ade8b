/*
 * Keeps the user's group list as one JSON string in a shared-preferences file, under a key that
 * includes the current session. Every add or remove reads the whole list, edits it in memory and
 * writes it back with commit, so the last write wins between callers.
 */
package com.tuya.smart.security.device.utils;

import a.does.not.Exists0;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ali.fixHelper;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupStorage {
    private static final String SHARED_NAME = "gw_storage";
    private static GroupStorage mGroupStorage;
    private SharedPreferences mSharedPref;

    /**
     * Not final: the constructor appends the session once. The key then stays fixed by whichever
     * session existed when the singleton was first made.
     */
    private static String GW_GROUP = "gw_group";

    static {
        fixHelper.fixfunc(new int[]{8246, 8247, 8248, 8249, 8250});
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    private GroupStorage(Context context) {
        // This is the same file GwStorage uses; the gw_group and gw_dev keys keep the two lists
        // apart.
        mSharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_MULTI_PROCESS);
        GW_GROUP = GW_GROUP + TuyaSmartUserManager.getInstance().getSession();
    }

    public static synchronized GroupStorage getInstance() {
        if (null == mGroupStorage) {
            mGroupStorage = new GroupStorage(TuyaSmartSdk.getContext());
        }
        return mGroupStorage;
    }

    public void setGwGroup(List<GroupBean> bean) {
        mSharedPref.edit().putString(GW_GROUP, JSON.toJSONString(bean)).commit();
    }

    public List<GroupBean> queryGwGroup() {
        String groups = mSharedPref.getString(GW_GROUP, null);
        // A missing key yields an empty ArrayList, so addGwGroup and removeGwGroup can always edit
        // and save the result.
        if (groups == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(groups, GroupBean.class);
    }

    /**
     * Any kept group with the same id is removed first, so adding the same id twice leaves one
     * entry, now at the end.
     */
    public void addGwGroup(GroupBean groupBean) {
        List<GroupBean> groups = queryGwGroup();
        removeGroup(groups, groupBean.getId());
        groups.add(groupBean);
        setGwGroup(groups);
    }

    public void removeGwGroup(long groupId) {
        List<GroupBean> groups = queryGwGroup();
        removeGroup(groups, groupId);
        setGwGroup(groups);
    }

    /**
     * Removes every match through the iterator, which avoids a ConcurrentModificationException
     * from removing inside a for-each.
     */
    private static void removeGroup(List<GroupBean> groups, long groupId) {
        Iterator<GroupBean> it = groups.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == groupId) {
                it.remove();
            }
        }
    }

    public void clear() {
        mSharedPref.edit().remove(GW_GROUP).commit();
    }
}
