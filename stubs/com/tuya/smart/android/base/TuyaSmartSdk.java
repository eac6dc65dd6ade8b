// Stand-in for the maker's base SDK entry point: it holds the application context and the
// process-wide EventBus that the SDK's managers post to and listen on.
package com.tuya.smart.android.base;

import android.content.Context;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    private static final TuyaSmartManagerService sManagerService = new TuyaSmartManagerService();

    public static TuyaSmartManagerService getManagerService() {
        return sManagerService;
    }
}
