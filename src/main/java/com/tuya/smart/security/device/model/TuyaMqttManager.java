package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.device.model.IMqttManager;

/**
 * Supplies the username, password and user topic that IMqttManager asks for. All three values come
 * from the signed-in user's session.
 */
public class TuyaMqttManager implements IMqttManager {
    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{8109, 8110, 8111});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    @Override
    public String getUsername() {
        return TuyaSmartUserManager.getInstance().getUser().getUsername();
    }

    @Override
    public String getPassword() {
        return TuyaSmartUserManager.getInstance().getSession();
    }

    @Override
    public String getUserTopic() {
        return "user/" + TuyaSmartUserManager.getInstance().getUser().getUid();
    }
}
