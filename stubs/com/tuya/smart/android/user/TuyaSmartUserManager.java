// Stand-in for the maker's sign-in service: it only holds the user the host signed in with
// setUser; it signs in nobody itself.
package com.tuya.smart.android.user;

import com.tuya.smart.android.user.bean.User;

public class TuyaSmartUserManager {
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();
    private volatile User mUser;

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLogin() {
        return mUser != null;
    }

    /** The session id of the signed-in user, or null when nobody is signed in. */
    public String getSession() {
        return mUser == null ? null : mUser.getSid();
    }
}
