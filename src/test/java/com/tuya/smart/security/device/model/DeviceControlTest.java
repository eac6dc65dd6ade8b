/*
 * Exercises device monitoring, cloud and LAN control, publish encryption, 3.2 LAN frame handling,
 * gateway storage and product-info caching against the SDK under Robolectric. Every listener and
 * control-callback answer is appended as one string to the shared list heard. Each test drains the
 * main looper with idle() and then asserts the exact order of those strings. SDK singletons
 * outlive a test, so ids carry the run suffix. tearDown destroys every monitor made through
 * monitor() and posts an MQTT-down event, so no test inherits a connected state.
 */
package com.tuya.smart.security.device.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.GWDevInfoWrapper;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.cloud.ActivatorApis;
import com.tuya.smart.android.network.cloud.Cloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.security.device.TuyaSmartDeviceManager;
import com.tuya.smart.security.device.protocol.intranet3_2.IntranetUtils3_2;
import com.tuya.smart.security.device.utils.GwStorage;
import com.tuya.smart.security.device.utils.PublishMapper;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    /**
     * Sixteen-character local key used both to seal frames and to open them; the publish test
     * expects decryption with a different sixteen-character key to fail.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * Ordered log of every answer from both listeners; tests clear it right before the part they
     * assert, so answers caused by setup are not counted.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Monitors made through monitor(), kept so tearDown can destroy them even when an assertion
     * fails partway through a test.
     */
    private final List<TuyaDeviceMonitorManager> monitors = new ArrayList<>();
    /** Ids unique to this test, as the SDK's singletons outlive one test. */
    private final String run = Long.toString(System.nanoTime());

    /**
     * Formats each device callback as one line, e.g. "dp devA123 {\"1\":true}", so a whole
     * sequence of events compares with a single assertEquals.
     */
    private final IDevListener listener = new IDevListener() {
        public void onDpUpdate(String devId, String dpStr) { heard.add("dp " + devId + " " + dpStr); }
        public void onRemoved(String devId) { heard.add("removed " + devId); }
        public void onStatusChanged(String devId, boolean online) { heard.add("status " + devId + " " + online); }
        public void onNetworkStatusChanged(String devId, boolean status) { heard.add("net " + devId + " " + status); }
        public void onDevInfoUpdate(String devId) { heard.add("info " + devId); }
    };

    private final IControlCallback cb = new IControlCallback() {
        // Only the code is logged, so an error shows as "error 004" and its message text is never
        // checked.
        public void onError(String code, String error) { heard.add("error " + code); }
        public void onSuccess() { heard.add("success"); }
    };

    @Before
    public void setUp() {
        // The SDK is initialised with the Robolectric application and a user with uid and sid is
        // installed before every test, since the cloud and control calls below run with the user
        // manager holding a current user.
        TuyaSdk.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUid("u-control");
        user.setSid("s-control");
        TuyaSmartUserManager.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        for (TuyaDeviceMonitorManager monitor : monitors) {
            monitor.onDestroy();
        }
        // Reports MQTT as disconnected so the next test does not begin with the link marked up.
        mqtt(false);
    }

    private TuyaDeviceMonitorManager monitor(String devId) {
        // The monitor is tied to the shared listener, so its events land in heard; the caller may
        // still destroy it early, as monitorHearsOnlyItsDevice does.
        TuyaDeviceMonitorManager monitor = new TuyaDeviceMonitorManager(devId, listener);
        monitors.add(monitor);
        return monitor;
    }

    private static void mqtt(boolean connected) {
        // The singleton is fetched first and its result dropped, so TuyaSmartDevice exists before
        // the status event goes out on the SDK event bus.
        TuyaSmartDevice.getInstance();
        TuyaSmartSdk.getEventBus().post(new MqttStatusEventModel(connected));
    }

    private static void idle() {
        // Runs every task queued on the main looper, so callbacks posted there reach heard before
        // the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> dps(Object value) {
        // Single data point keyed "1": dps(true) gives {"1": true}, which the listener prints as
        // {"1":true}.
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", value);
        return dps;
    }

    @Test
    public void monitorHearsOnlyItsDevice() {
        String a = "devA" + run;
        monitor(a);
        // Clears whatever monitor creation produced, so only the events posted below are compared.
        heard.clear();
        TuyaSmartDeviceManager.updateDpFromSource("gw", a, dps(true), false);
        TuyaSmartDeviceManager.updateDpFromSource("gw", "devB" + run, dps(false), false);
        TuyaSmartSdk.getEventBus().post(new DevUpdateEventModel(a, false));
        TuyaSmartSdk.getEventBus().post(new DevUpdateEventModel("devB" + run, true));
        mqtt(true);
        TuyaSmartSdk.getEventBus().post(new NetWorkStatusEventModel(false));
        TuyaSmartSdk.getEventBus().post(new GwRelationUpdateEventModel("devB" + run, true));
        TuyaSmartSdk.getEventBus().post(new GwRelationUpdateEventModel(a, true));
        idle();
        // Expected trace: a's dp gives the dp line, DevUpdateEventModel(a, false) gives "status a
        // false", MQTT up gives "net a true", the network-down event gives "net a false", and a's
        // relation update gives "removed a". Every devB event, and the devB relation update, must
        // leave no line.
        assertEquals(Arrays.asList("dp " + a + " {\"1\":true}", "status " + a + " false", "net " + a + " true",
                "net " + a + " false", "removed " + a), heard);

        // After onDestroy the monitor must stay silent, so a further dp update for a leaves heard
        // empty.
        monitors.get(0).onDestroy();
        heard.clear();
        TuyaSmartDeviceManager.updateDpFromSource("gw", a, dps(false), false);
        idle();
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void cloudControlAnswersByTransport() {
        String gwId = "ctlGw" + run;
        // A fresh activation token from the cloud; it is handed to startEZBroadcast so the gateway
        // added just before can activate with it.
        String token = JSON.parseObject(Cloud.call(ActivatorApis.API_TOKEN_CREATE, new HashMap<String, Object>())
                .getResult(), ActiveTokenBean.class).getToken();
        TuyaSmartHardwareManager hw = TuyaSmartHardwareManager.getInstance();
        // Same call as in the LAN test except for the fifth argument, false here.
        hw.addGateway(gwId, "ctlP", 1, false, false, "home", "pw");
        hw.startEZBroadcast("home", "pw", token);
        hw.stopEZBroadcast();
        // Lets the broadcast's queued work finish before any control is sent.
        idle();
        CloudControlModel model = new CloudControlModel(RuntimeEnvironment.getApplication());

        // Joined the cloud, but the MQTT link is down.
        mqtt(false);
        model.control(gwId, gwId, "ctlP", "c", dps(true), null, cb);
        mqtt(true);
        model.control(gwId, gwId, "ctlP", "c", dps(true), null, cb);
        model.control("nope" + run, "nope" + run, "ctlP", "c", dps(true), null, cb);
        // Trace: with MQTT down the first control of a known gateway fails with 004. With MQTT up
        // the same call succeeds. An unknown device fails with 004 whatever the link state. The
        // gateway's dp "1" then reads true, so the successful call reached the hardware.
        assertEquals(Arrays.asList("error 004", "success", "error 004"), heard);
        assertEquals(true, hw.getDps(gwId).get("1"));
    }

    @Test
    public void lanControlGoesThroughTheGatewayLink() {
        String gwId = "lanOnlyGw" + run;
        TuyaSmartHardwareManager hw = TuyaSmartHardwareManager.getInstance();
        // An old gateway joins the Wi-Fi only, so the LAN alone reaches it.
        hw.addGateway(gwId, "lanP", 1, false, true, "home", "pw");
        hw.startEZBroadcast("home", "pw", null);
        hw.stopEZBroadcast();
        monitor(gwId);
        idle();
        heard.clear();
        Map<String, Object> value = new HashMap<>();
        // The control value here is a frame description rather than plain dps: the CONTROL frame
        // type plus the dps as a JSON string under "payload".
        value.put("type", FrameTypeEnum.CONTROL.type);
        value.put("payload", "{\"1\":false}");

        new CloudControlModel(RuntimeEnvironment.getApplication()).control(gwId, gwId, "lanP", "c", value, null, cb);
        idle();
        assertEquals(false, hw.getDps(gwId).get("1"));
        // heard must show the monitor's dp report for the gateway before the callback's success,
        // and the gateway's stored dp "1" must now be false.
        assertEquals(Arrays.asList("dp " + gwId + " {\"1\":false}", "success"), heard);
    }

    @Test
    public void publishBeanSurvivesEncryptionOnlyWithItsKey() {
        CloudControlBean2_1 control = new CloudControlBean2_1();
        control.setDevId("d1");
        control.setDps(dps(7));
        // The arguments 1234L and 5 are used as given; the check below only needs the bean to come
        // back unchanged.
        PublishBean2_1 bean = PublishMapper.buildPublishBean2_1(1234L, 5, control);

        String sealed = PublishMapper.encryptPublishWithLocalKey2_1(bean, KEY);
        // The round trip is compared through the JSON forms of the original and decrypted beans
        // rather than by object identity.
        assertEquals(JSON.toJSONString(bean), JSON.toJSONString(PublishMapper.decryptPublishWithLocalKey2_1(sealed, KEY)));
        // With the wrong key the result must be null, not a bean with garbled content.
        assertNull(PublishMapper.decryptPublishWithLocalKey2_1(sealed, "fedcba9876543210"));
    }

    /** A gateway's 3.2 frame of dps {"1": value}, sealed and signed with the local key. */
    private static HgwResponseEventModel frame(String gwId, int s, int o, int value) {
        // s and o are sealed into the frame together with the dps, so the LAN test can vary the
        // order fields independently of the value.
        SandO sando = new SandO();
        sando.setS(s);
        sando.setO(o);
        // Wraps the data of a locally built 3.2 control frame in an event, so dealHgwData receives
        // it as if a gateway had replied.
        return new HgwResponseEventModel(gwId, new HResponse(0, 0,
                IntranetUtils3_2.control(gwId, KEY, "3.2", dps(value), sando).getData()));
    }

    @Test
    public void lanFrameUpdatesDpsOnceAndIgnoresStaleData() throws Exception {
        String gwId = "lanGw" + run;
        monitor(gwId);
        heard.clear();
        // The wrapper carries only the gateway id and KEY, which is all dealHgwData is given to
        // open and sign-check the frames.
        GwDevResp gw = new GwDevResp();
        gw.setGwId(gwId);
        gw.setLocalKey(KEY);
        GwWrapperBean wrapper = new GwWrapperBean(gw);

        HgwResponseEventModel event = frame(gwId, 5, 1, 3);
        IntranetUtils3_2.dealHgwData(event, wrapper, gwId);
        // The same event a second time must not produce a second dp report.
        IntranetUtils3_2.dealHgwData(event, wrapper, gwId);
        // s 4 comes after an accepted 5, so this frame is stale and is not reported even though
        // its o of 9 is higher.
        IntranetUtils3_2.dealHgwData(frame(gwId, 4, 9, 3), wrapper, gwId);
        // s raised to 9 after signing: the frame is dropped and holds back no later one
        HgwResponseEventModel altered = frame(gwId, 6, 1, 4);
        altered.getResponse().getDataBinary()[10] = 9;
        IntranetUtils3_2.dealHgwData(altered, wrapper, gwId);
        // s 7 is still accepted after the altered s 6 frame was dropped, and its value 5 is
        // reported.
        IntranetUtils3_2.dealHgwData(frame(gwId, 7, 1, 5), wrapper, gwId);
        idle();
        // Of five accepted-looking frames only two reports remain: value 3 once and value 5 once.
        assertEquals(Arrays.asList("dp " + gwId + " {\"1\":3}", "dp " + gwId + " {\"1\":5}"), heard);
    }

    private static GwDevResp gw(String gwId, String name) {
        // A minimal gateway record with just an id and a name, enough for kept() to tell entries
        // apart.
        GwDevResp gw = new GwDevResp();
        gw.setGwId(gwId);
        gw.setName(name);
        return gw;
    }

    private static List<String> kept() {
        // Stored gateways as "id=name" in query order, so the assertions check both what is kept
        // and the order it is kept in.
        List<String> names = new ArrayList<>();
        for (GwDevResp gw : GwStorage.getInstance().queryGwDev()) {
            names.add(gw.getGwId() + "=" + gw.getName());
        }
        return names;
    }

    @Test
    public void gwStorageAddsResetsAndClears() {
        GwStorage storage = GwStorage.getInstance();
        // GwStorage is a singleton, so it is emptied first to drop entries left by other tests.
        storage.clear();
        storage.addGwDev(gw("g1", "one"), 0);
        // With false, the existing g1 keeps the name "one" and only the new g2 is appended.
        storage.addGwDevs(Arrays.asList(gw("g1", "ONE"), gw("g2", "two")), 0, false);
        assertEquals(Arrays.asList("g1=one", "g2=two"), kept());
        // With true, g1 is replaced by "ONE" and moves behind g2.
        storage.addGwDevs(Arrays.asList(gw("g1", "ONE")), 0, true);
        assertEquals(Arrays.asList("g2=two", "g1=ONE"), kept());
        // resetGwDevs replaces the whole stored list, so only g3 remains.
        storage.resetGwDevs(Arrays.asList(gw("g3", "three")), 0);
        assertEquals(Arrays.asList("g3=three"), kept());
        storage.clear();
        assertEquals(Collections.emptyList(), kept());
    }

    @Test
    public void productInfoIsAskedOnceThenCached() {
        String product = "ecP" + run;
        String token = JSON.parseObject(Cloud.call(ActivatorApis.API_TOKEN_CREATE, new HashMap<String, Object>())
                .getResult(), ActiveTokenBean.class).getToken();
        // Registers a gateway of the new product with the token, so the cloud can answer
        // product-info requests for that product.
        ActivatorApis.joinGateway(token, "ecGw" + run, product, 3);
        final List<Object> answers = new ArrayList<>();
        // The handler logs each message as "what id", reading the device info id from the
        // GWDevInfoWrapper in msg.obj.
        ECBindModel model = new ECBindModel(RuntimeEnvironment.getApplication(), new SafeHandler(Looper.getMainLooper(),
                (Message msg) -> answers.add(msg.what + " " + ((GWDevInfoWrapper) msg.obj).getDeviceInfoBean().getId())));
        // Counter of product-info requests taken before the calls, so only requests from this test
        // are counted.
        int asked = ActivatorApis.productInfoRequests;

        model.getDeviceInfo(product, "ecGw" + run);
        idle();
        model.getDeviceInfo(product, "ecGw" + run);
        idle();
        assertEquals(Arrays.asList("3 " + product, "3 " + product), answers);
        // Both answers arrive with what 3 and the product id, yet the counter rose by exactly one,
        // so the second answer came without a new request.
        assertEquals(asked + 1, ActivatorApis.productInfoRequests);
    }
}
