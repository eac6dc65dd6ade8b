/*
 * Exercises MqttModel, the app's MQTT link, against a real mosquitto process. setUp picks a free
 * loopback port, writes a broker config, starts the broker, and points the model at it through the
 * tuya.mqtt.broker system property. It also binds the Paho MqttService into Robolectric and signs
 * in a user. A second, plain Paho MqttClient called probe publishes and subscribes, to observe
 * from the broker's side what the model sends and receives. tearDown destroys the model, the probe
 * and the broker, then removes the config file and the property.
 */
package com.tuya.smart.security.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** MqttModel against a real mosquitto that each test starts on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class MqttModelTest {
    /**
     * Used in the device/out/ topic the model receives on and in the device/in/ topic it publishes
     * to.
     */
    private static final String DEV_ID = "dev42";

    private int port;
    private File conf;
    private Process broker;
    private MqttClient probe;
    private MqttModel model;
    /**
     * Copy-on-write because the callback runs on MQTT client threads while the test thread polls
     * the list.
     */
    private final List<String> arrived = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Binding to port 0 makes the OS pick a free port. The socket is closed again so the
        // broker can bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        conf = File.createTempFile("mosquitto", ".conf");
        Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\nsys_interval 1\n");
        startBroker();
        System.setProperty("tuya.mqtt.broker", "tcp://127.0.0.1:" + port);

        Application app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        // Registers the MqttService binder, so a bindService call for that component returns it
        // instead of finding no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.setupService(MqttService.class).onBind(new Intent()));
        User user = new User();
        user.setUid("uid1");
        user.setUsername("alice");
        user.setSid("sid1");
        TuyaSmartUserManager.getInstance().setUser(user);

        model = MqttModel.getInstance();
        // Stores each message as "topic=payload", the form the assertions search for.
        model.setCallback((topic, message) -> arrived.add(topic + "=" + new String(message.getPayload())));
    }

    @After
    public void tearDown() throws Exception {
        // The model and the probe are closed first, while the broker is still up, then the broker
        // is stopped.
        model.onDestroy();
        if (probe != null) {
            probe.disconnectForcibly(500, 500);
            probe.close();
        }
        stopBroker();
        conf.delete();
        System.clearProperty("tuya.mqtt.broker");
    }

    @Test
    public void connectThenCloseEndsTheLink() throws Exception {
        connectModel();
        // The broker counts the model and the probe, so the count is "2" while both are linked and
        // drops to "1" once the model closes.
        List<String> clients = probeSubscribe("$SYS/broker/clients/connected");
        assertTrue(waitFor(() -> last(clients).equals("2"), false));

        model.close();

        // Checked right after close with no wait, so close must clear the connected state before
        // it returns.
        assertFalse(model.isRealConnect());
        assertTrue("broker still counts the closed link", waitFor(() -> last(clients).equals("1"), false));
    }

    @Test
    public void deviceMessageReachesCallback() throws Exception {
        connectModel();
        model.subscribeDev(DEV_ID);
        // Published with QoS 1 and the retained flag set.
        probe().publish("device/out/" + DEV_ID, "{\"dps\":1}".getBytes(), 1, true);

        assertTrue(waitFor(() -> arrived.contains("device/out/" + DEV_ID + "={\"dps\":1}"), false));
    }

    @Test
    public void publishReachesDeviceTopicAndAnswersSuccess() throws Exception {
        connectModel();
        List<String> got = probeSubscribe("device/in/" + DEV_ID);
        Answer answer = new Answer();

        model.publish(DEV_ID, "{\"1\":true}", answer);

        // Waits for both sides: the model's callback answer and the payload seen by the probe on
        // device/in/.
        assertTrue(waitFor(() -> answer.result != null && !got.isEmpty(), false));
        assertEquals("ok", answer.result);
        assertEquals("{\"1\":true}", got.get(0));
    }

    @Test
    public void publishWithoutLinkAnswersError() {
        Answer answer = new Answer();

        // No connect was made. The assertion follows with no looper run or wait, so the error
        // answer must arrive before publish returns.
        model.publish(DEV_ID, new byte[]{1}, answer);

        assertEquals("32104", answer.result);
    }

    @Test
    public void reconnectsAfterBrokerRestartAndResubscribes() throws Exception {
        connectModel();
        model.subscribeDev(DEV_ID);
        // Returns only after the model has noticed the dropped link, so the reconnect checked next
        // is a real one.
        restartBroker();

        // No network event is posted here, so the clock is advanced 250 ms per round to let any
        // delayed reconnect task on the main looper come due.
        assertTrue("no reconnect", waitFor(model::isRealConnect, true));
        // A message arriving on device/out/ after the restart shows that the subscription was made
        // again on the new link.
        probe().publish("device/out/" + DEV_ID, "back".getBytes(), 1, true);
        assertTrue(waitFor(() -> arrived.contains("device/out/" + DEV_ID + "=back"), false));
    }

    @Test
    public void networkEventReconnectsWithoutWaiting() throws Exception {
        connectModel();
        restartBroker();

        // The looper clock is not advanced below, so the reconnect has to come from this network
        // event and not from a delayed retry.
        TuyaSmartSdk.getEventBus().post(new NetWorkStatusEventModel(true));

        assertTrue("no reconnect", waitFor(model::isRealConnect, false));
    }

    private void connectModel() throws Exception {
        model.connect();
        assertTrue("no connect", waitFor(model::isRealConnect, false));
    }

    /** Stops the broker, waits until the model saw the link drop, then starts it again. */
    private void restartBroker() throws Exception {
        stopBroker();
        assertTrue("link not lost", waitFor(() -> !model.isRealConnect(), false));
        startBroker();
    }

    /** Runs main-looper work (and advances its clock when asked) until cond holds, at most 10 s. */
    private static boolean waitFor(BooleanSupplier cond, boolean advanceClock) throws InterruptedException {
        // Each round runs the looper, checks the condition, and sleeps 20 ms, for about ten
        // seconds of wall time. With advanceClock, each round also moves looper time by 250 ms, so
        // looper time can pass well beyond ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (advanceClock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static String last(List<String> list) {
        // An empty list gives "", so a comparison made before the first $SYS message simply fails
        // instead of throwing.
        return list.isEmpty() ? "" : list.get(list.size() - 1);
    }

    private MqttClient probe() throws Exception {
        if (probe == null) {
            // Created on first use with client id "probe" and in-memory persistence. MqttClient is
            // blocking, so connect returns once the link is up.
            probe = new MqttClient("tcp://127.0.0.1:" + port, "probe", new MemoryPersistence());
            probe.connect();
        }
        return probe;
    }

    private List<String> probeSubscribe(String topic) throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        // The listener runs on a Paho thread, hence the copy-on-write list.
        probe().subscribe(topic, 1, (t, m) -> got.add(new String(m.getPayload())));
        return got;
    }

    private void startBroker() throws Exception {
        // Uses the absolute path when it exists, otherwise relies on finding mosquitto on the
        // PATH.
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        // Output is discarded so the broker never blocks writing to a pipe nobody reads.
        broker = new ProcessBuilder(exe, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Tries a TCP connect for up to five seconds, with 200 ms per attempt, and returns as soon
        // as the broker accepts.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (Exception notYet) {
                Thread.sleep(20);
            }
        }
        throw new IllegalStateException("mosquitto did not start on " + port);
    }

    private void stopBroker() throws Exception {
        if (broker != null) {
            broker.destroy();
            // Asks the process to stop, then kills it forcibly if it has not exited within five
            // seconds. Setting broker to null makes a later call do nothing.
            if (!broker.waitFor(5, TimeUnit.SECONDS)) {
                broker.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
            }
            broker = null;
        }
    }

    /**
     * Records "ok" on success or the error code on failure. The field is volatile because the
     * answer may come on another thread than the polling test thread.
     */
    private static class Answer implements IControlCallback {
        volatile String result;

        @Override
        public void onError(String code, String error) {
            result = code;
        }

        @Override
        public void onSuccess() {
            result = "ok";
        }
    }
}
