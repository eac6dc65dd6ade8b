/*
 * Tests the activation classes (TuyaConnect, TuyaMultiEasyConnect, ApConfig) under Robolectric,
 * against a simulated LAN of gateways kept by TuyaSmartHardwareManager. Each test registers
 * gateways with lan.addGateway and fetches a configuration token through GwBusiness. It then
 * starts an activator, drives the main looper with idle or await, and compares the callback events
 * collected in heard against an expected list. Every activator built by the helpers registers its
 * onDestroy in cleanups, so tearDown releases it even when an assertion fails. setUp signs in a
 * user with a fresh random uid and resets the shared LAN simulator before each test.
 */
package com.tuya.smart.security.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.cloud.ActivatorApis;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.builder.MultiEZConfigBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.security.device.link.ApConfig;
import com.tuya.smart.security.device.model.ActiveModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ActivatorTest {
    /**
     * Synchronized because some callbacks arrive on threads other than the main looper, such as
     * the old-gateway LAN bind and ApConfig's resend timer, while the test thread reads the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Run in registration order by tearDown; each entry is the onDestroy of an activator built in
     * this test.
     */
    private final List<Runnable> cleanups = new ArrayList<>();
    /**
     * A single instance shared by every test, which is why setUp resets it.
     */
    private final TuyaSmartHardwareManager lan = TuyaSmartHardwareManager.getInstance();
    private Application app;

    /**
     * Turns callbacks into the strings the tests expect: "error <code>", "success <gwId>", or the
     * bare step name.
     */
    private final ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
        public void onError(String code, String msg) { heard.add("error " + code); }
        public void onActiveSuccess(GwDevResp resp) { heard.add("success " + resp.getGwId()); }
        public void onStep(String step, Object data) { heard.add(step); }
    };

    /**
     * Records only wifi errors, active errors and successes, so the multi-gateway tests see
     * exactly one entry per activated gateway or per failure.
     */
    private final IConnectListener multiListener = new IConnectListener() {
        public void onConfigStart() { }
        public void onConfigEnd() { }
        public void onWifiError(String code) { heard.add("wifi " + code); }
        public void onDeviceFind(String gwId) { }
        public void onDeviceBindSuccess(GwDevResp resp) { }
        public void onActiveSuccess(GwDevResp resp) { heard.add("success " + resp.getGwId()); }
        public void onActiveError(String code, String msg) { heard.add("error " + code); }
    };

    @Before
    public void setUp() {
        // The SDK is initialised before the user is set, and each run gets its own random uid.
        app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        User user = new User();
        user.setUid("u-" + UUID.randomUUID());
        TuyaSmartUserManager.getInstance().setUser(user);
        lan.reset();
    }

    @After
    public void tearDown() {
        for (Runnable r : cleanups) {
            r.run();
        }
        // Runs any main-looper work posted by the onDestroy calls before the next test starts.
        idle(0);
    }

    /**
     * idleFor moves the Robolectric main-looper clock forward and runs the delayed tasks that come
     * due. The following idle() then runs whatever those tasks posted for now. With 0 seconds, the
     * clock stays put and only pending work runs.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while other threads work (two seconds at most). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep. When time runs out, await returns silently
        // and leaves the failure to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    /** A token from the cloud, as the host app asks for one before activating. */
    private String token() {
        // A one-element array lets the anonymous listener hand the token back. The answer is
        // delivered through the main looper, so idle(0) must run before reading it. On failure,
        // token[0] stays null and that null is returned.
        final String[] token = new String[1];
        new GwBusiness().getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            public void onFailure(BusinessResponse r, ActiveTokenBean b, String api) { }
            public void onSuccess(BusinessResponse r, ActiveTokenBean b, String api) { token[0] = b.getToken(); }
        });
        idle(0);
        return token[0];
    }

    private ITuyaActivator activator(ActivatorModelEnum model, String password, String token) {
        // The ssid is always "home", matching the network the gateways are added with; only the
        // password varies, so a test can pass a wrong one.
        final ITuyaActivator activator = new TuyaConnect(new ActivatorBuilder().setContext(app).setSsid("home")
                .setPassword(password).setToken(token).setActivatorModel(model).setListener(listener));
        cleanups.add(activator::onDestroy);
        return activator;
    }

    private TuyaMultiEasyConnect multi(String token, long timeOut) {
        MultiEZConfigBuilder builder = new MultiEZConfigBuilder(app);
        // timeOut is in milliseconds. In the no-gateway test, 3_000 gives no error after two
        // seconds of looper time and the timeout error after four.
        builder.setSsid("home").setPassword("pw").setToken(token).setTimeOut(timeOut).setConnectListener(multiListener);
        final TuyaMultiEasyConnect connect = new TuyaMultiEasyConnect(builder);
        cleanups.add(connect::onDestroy);
        return connect;
    }

    @Test
    public void ezActivationReportsTheGatewayThatJoinedWithTheToken() {
        // Comparing the tests shows the pattern: the first boolean is set for the gateway
        // activated in AP mode and the second for the old-protocol gateway found by the LAN
        // search. The last two arguments are the ssid and password the gateway joins with.
        lan.addGateway("gw-ez", "pk-ez", 1, false, false, "home", "pw");
        activator(ActivatorModelEnum.TY_EZ, "pw", token()).start();
        // Five seconds of looper time let the polling find the gateway and report find, bind and
        // success in that order.
        idle(5);
        assertEquals(List.of("device_find", "device_bind_success", "success gw-ez"), heard);
    }

    @Test
    public void ezActivationOfAnOldGatewayGoesThroughTheLanSearch() {
        lan.addGateway("gw-old", "pk-old", 1, false, true, "home", "pw");
        activator(ActivatorModelEnum.TY_EZ, "pw", token()).start();
        idle(5);
        assertEquals(List.of("device_find", "device_bind_success", "success gw-old"), heard);
    }

    @Test
    public void apActivationReportsTheGatewayThatJoinedWithTheToken() {
        lan.addGateway("gw-ap", "pk-ap", 1, true, false, "home", "pw");
        activator(ActivatorModelEnum.TY_AP, "pw", token()).start();
        idle(5);
        // AP activation reports no device_find step, only bind and success.
        assertEquals(List.of("device_bind_success", "success gw-ap"), heard);
        // A fresh ActiveModel reports no gateway until setGwId is given the activated gateway's
        // id.
        ActiveModel active = new ActiveModel(app);
        assertFalse(active.isGWExists());
        active.setGwId("gw-ap");
        assertTrue(active.isGWExists());
    }

    @Test
    public void apConfigSendsTheWifiSettingsThenActivatesOverTheLan() throws InterruptedException {
        // The config is built and started before any gateway exists; the gateway appears only
        // after start.
        final ApConfig config = new ApConfig(new APConfigBuilder(app).setTargetSSID("home").setTargetSSIDPasswd("pw")
                .setToken(token()).setApConnectListener(new IApConnectListener() {
                    public void onActiveSuccess(GwDevResp resp) { }
                    public void onDeviceBindSuccess(GwDevResp resp) { }
                    public void onActiveError(String code, String error) { }
                    public void onActiveCommandSuccess() { heard.add("active"); }
                    public void onActiveCommandError(int code) { heard.add("active error " + code); }
                    public void onDeviceConnect(String devId) { heard.add("connect " + devId); }
                    public void onConfigSuccess() { heard.add("config"); }
                    public void onConfigError(int code) { heard.add("config error " + code); }
                    public void onDeviceDisconnect(String devId) { heard.add("disconnect " + devId); }
                }));
        cleanups.add(config::onDestroy);
        config.start();
        // The gateway is switched on in AP mode while the config waits for it.
        lan.addGateway("gw-lan", "pk", 1, true, false, "home", "pw");
        // The resend timer and the event bus's async delivery run on their own threads.
        await(() -> heard.contains("active"));
        // The events come from several threads in no fixed order, so the sorted list is compared.
        // This checks which events came and how many times, not their order.
        assertEquals(List.of("active", "config", "connect gw-lan", "disconnect gw-lan"),
                heard.stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void wrongPasswordLeavesTheGatewayOutAndStopEndsThePolling() {
        lan.addGateway("gw-late", "pk", 1, false, false, "home", "pw");
        String token = token();
        // The gateway was added with password "pw", so "wrong" keeps it from joining, and three
        // seconds pass with no event.
        ITuyaActivator activator = activator(ActivatorModelEnum.TY_EZ, "wrong", token);
        activator.start();
        idle(3);
        assertTrue(heard.isEmpty());
        activator.stop();
        // A gateway joining the cloud after stop is no longer looked for.
        assertTrue(ActivatorApis.joinGateway(token, "gw-late", "pk", 1));
        idle(5);
        assertTrue(heard.toString(), heard.isEmpty());
    }

    @Test
    public void multiEasyConnectReportsEachGatewayOnceAndCancelEndsThePolling() throws InterruptedException {
        lan.addGateway("gw-m1", "pk", 1, false, false, "home", "pw");
        lan.addGateway("gw-m2", "pk", 1, false, false, "home", "pw");
        // an old-protocol gateway is found by the LAN search and activated over the LAN
        lan.addGateway("gw-m3", "pk", 1, false, true, "home", "pw");
        String token = token();
        // With a 60_000 ms timeout, the 70 seconds idled after cancel would pass the timeout.
        // Exactly three entries afterwards therefore shows that cancel stopped both the gw-m4
        // success and the timeout error.
        TuyaMultiEasyConnect connect = multi(token, 60_000);
        connect.start();
        // the old gateway is bound on a thread of its own
        await(() -> heard.size() == 3);
        assertEquals(List.of("success gw-m1", "success gw-m2", "success gw-m3"),
                heard.stream().sorted().collect(java.util.stream.Collectors.toList()));
        connect.cancel();
        assertTrue(ActivatorApis.joinGateway(token, "gw-m4", "pk", 1));
        idle(70);
        assertEquals(3, heard.size());
    }

    @Test
    public void multiEasyConnectWithNoGatewayReportsTheTimeOut() {
        multi(token(), 3_000).start();
        idle(2);
        assertTrue(heard.isEmpty());
        idle(2);
        assertEquals(List.of("error 1001"), heard);
    }

    @Test
    public void builderChecksThrowAsCoded() {
        // Each call checks the exact exception class and message. The builders are checked in this
        // order: a null builder, a missing context, an empty ssid, and a missing activator model.
        expect(null, NullPointerException.class, "builder cannot be null");
        expect(new ActivatorBuilder().setSsid("home").setActivatorModel(ActivatorModelEnum.TY_EZ),
                NullPointerException.class, "context cannot be null");
        expect(new ActivatorBuilder().setContext(app).setSsid("").setActivatorModel(ActivatorModelEnum.TY_EZ),
                RuntimeException.class, "ssid cannot be empty");
        expect(new ActivatorBuilder().setContext(app).setSsid("home"), RuntimeException.class,
                "ActivatorModel cannot be null");
    }

    private static void expect(ActivatorBuilder builder, Class<?> type, String message) {
        try {
            // fail throws an AssertionError, which is not a RuntimeException, so it escapes the
            // catch and fails the test. A NullPointerException is caught like any other
            // RuntimeException. assertEquals on the class then demands that exact class and not a
            // subclass.
            new TuyaConnect(builder);
            fail("no exception for " + message);
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }
}
