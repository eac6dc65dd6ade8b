/*
 * Checks how FirmwareUpgradeManager turns upgrade commands and gateway event-bus posts into calls
 * on IFirmwareUpgradeListener. Every callback becomes one line in heard, and the main looper is
 * drained before asserting. The expected lists therefore fix both which callbacks fire and their
 * order. tearDown destroys whichever manager the test created.
 */
package com.tuya.smart.security.device.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.RomUpdateModel;
import com.tuya.smart.android.device.event.RomUpdateProgressEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeManagerTest {
    /**
     * Ordered log of listener calls, one line per call.
     */
    private final List<String> heard = new ArrayList<>();
    private final IFirmwareUpgradeListener listener = new IFirmwareUpgradeListener() {
        public void upgradeReady() { heard.add("ready"); }
        public void upgradeUpdating() { heard.add("updating"); }
        public void upgradeUpdated() { heard.add("updated"); }
        public void sendUpgradeCommandSuccess() { heard.add("sent"); }
        public void upgradeProgress(int progress) { heard.add("progress " + progress); }
        // Code and message are joined with spaces, so null values show as "null" and an empty
        // message leaves a trailing space.
        public void upgradeFailure(String code, String msg) { heard.add("failure " + code + " " + msg); }
    };
    private FirmwareUpgradeManager manager;

    @Before
    public void setUp() {
        TuyaSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.onDestroy();
        }
    }

    @Test
    public void upgradeCommandIsAnsweredForGatewayAndDevice() {
        manager = new FirmwareUpgradeManager("gw1", listener);
        manager.upgradeFirmware(FirmwareUpgradeEnum.TY_GW);
        manager.upgradeFirmware(FirmwareUpgradeEnum.TY_DEV);
        shadowOf(Looper.getMainLooper()).idle();
        // Commands for both the gateway and the device of gw1 are each answered by
        // sendUpgradeCommandSuccess.
        assertEquals(List.of("sent", "sent"), heard);
    }

    @Test
    public void refusedCommandReportsTheFixedRomUpdateError() {
        // An empty id makes the command fail; the expected "failure 1002 " has code 1002 and an
        // empty message.
        manager = new FirmwareUpgradeManager("", listener);
        manager.upgradeFirmware(FirmwareUpgradeEnum.TY_GW);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failure 1002 "), heard);
    }

    @Test
    public void gatewayEventsReachTheListenerByActionType() {
        manager = new FirmwareUpgradeManager("gw1", listener);
        // Six action types in turn yield five lines, from ready down to the failure without code
        // or message, so one of these action types is not passed on to the listener.
        for (int action = 1; action <= 6; action++) {
            TuyaSmartSdk.getEventBus().post(new RomUpdateModel("gw1", action));
        }
        TuyaSmartSdk.getEventBus().post(new RomUpdateModel("gw1", "E7", "flash failed"));
        TuyaSmartSdk.getEventBus().post(new RomUpdateProgressEventModel("gw1", 1, 40));
        // Only the type 1 progress of 40 is reported; the type 2 event at 50 adds no line.
        TuyaSmartSdk.getEventBus().post(new RomUpdateProgressEventModel("gw1", 2, 50));
        // another device's events are not this gateway's
        TuyaSmartSdk.getEventBus().post(new RomUpdateModel("dev9", 1));
        TuyaSmartSdk.getEventBus().post(new RomUpdateProgressEventModel("dev9", 1, 70));
        // Events for dev9 must add nothing, because the manager only passes on events for its own
        // id.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready", "updating", "updated", "sent", "failure null null",
                "failure E7 flash failed", "progress 40"), heard);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullListenerThrows() {
        // The constructor rejects a null listener at once instead of failing later on a callback.
        new FirmwareUpgradeManager("gw1", null);
    }
}
