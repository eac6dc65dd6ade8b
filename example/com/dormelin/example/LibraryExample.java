/*
 * Drives the camera player and the device SDK within one Robolectric test, printing each call
 * beside its answer. Every callback adds text to the shared answers list. camera() polls until the
 * first answer arrives or 10 seconds pass, while sdk() moves the main looper's clock forward and
 * joins whatever came in. Both helpers clear the list afterwards, so each printed line holds only
 * its own call's answers. The calls must run in the shown order: the token feeds activation, and
 * the one device feeds the share and the group.
 */
package com.dormelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.security.device.TuyaConnect;
import com.tuya.smart.security.device.TuyaShare;
import com.tuya.smart.security.device.model.TuyaSmartGroupDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The library used as an app would, on the stand-ins (camera, cloud, LAN service) under
 * Robolectric, the Android host here. It prints each call and what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    /**
     * Synchronized because camera listeners add to it from worker threads while the test thread
     * reads and clears it.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The only test: the camera part runs first, and an exception there ends the test before the
     * SDK part runs.
     */
    @Test
    public void run() throws Exception {
        camera();
        deviceSdk();
    }

    private void camera() throws Exception {
        // Each value comes from an environment variable with the shown default, e.g. with
        // PPS_CAMERA_ID unset the id is "PPSCAM-000001".
        String id = setting("PPS_CAMERA_ID", "PPSCAM-000001");
        String user = setting("PPS_CAMERA_USER", "admin");
        String password = setting("PPS_CAMERA_PASSWORD", "123456");
        // Deleted first so the size printed after Playsnapshot reflects this run only;
        // File.length() gives 0 for a missing file, so a snapshot that was not written prints 0
        // bytes.
        File snapshot = new File(System.getProperty("java.io.tmpdir"), "ppsplayer-example.jpg");
        snapshot.delete();

        // One player serves every call below: connectIPC comes first because the later calls act
        // on the connection it opens, and disconnectIPC comes last.
        CameraPlayer player = new CameraPlayer();
        // The lambda hands the player the listener that camera() builds, so the player's answer
        // lands in answers.
        camera("connectIPC(" + id + ", " + user + ")", l -> player.connectIPC(id, user, password, l));
        camera("getdeviceparams(GET_PPS_DEVICE_INFO)", l -> player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_INFO, l));
        camera("setdeviceparams(SET_PPS_DEVICE_MIRROR, {\"mirror\":1})",
                l -> player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_MIRROR, "{\"mirror\":1}", l));
        camera("getdeviceparams(GET_PPS_DEVICE_MIRROR)", l -> player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_MIRROR, l));
        camera("Playsnapshot(" + snapshot + ")", l -> player.Playsnapshot(snapshot.getPath(), l));
        System.out.println("   snapshot file: " + snapshot.length() + " bytes");
        // The method reference fits Consumer<CameraPlayerListener> because disconnectIPC takes
        // only the listener.
        camera("disconnectIPC()", player::disconnectIPC);
    }

    private void deviceSdk() {
        // TuyaSdk.init runs on Robolectric's application before the user manager and the other SDK
        // calls below.
        Application app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        // A user with uid, name and session is put on the user manager directly, before any cloud
        // call.
        User alice = new User();
        alice.setUid("uid-alice");
        alice.setUsername("alice");
        alice.setSid("session-alice");
        TuyaSmartUserManager.getInstance().setUser(alice);
        // a plain gateway on the LAN stand-in, waiting for the home Wi-Fi's settings
        TuyaSmartHardwareManager.getInstance().addGateway("gw-living", "pk-lamp", 1, false, false, "home", "secret");

        new GwBusiness().getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            public void onFailure(BusinessResponse r, ActiveTokenBean b, String api) { answers.add("error " + r.getErrorMsg()); }
            public void onSuccess(BusinessResponse r, ActiveTokenBean b, String api) { answers.add(b.getToken()); }
        });
        // sdk returns the joined answers, so if the request fails, token holds the "error ..." or
        // "no answer" text, and that text is passed to the activator unchanged.
        String token = sdk("getGWConfigToken()");

        // EZ-mode activation with the same SSID and password the gateway was given above ("home",
        // "secret"), plus the token.
        ITuyaActivator activator = new TuyaConnect(new ActivatorBuilder().setContext(app).setSsid("home")
                .setPassword("secret").setToken(token).setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setListener(new ITuyaSmartActivatorListener() {
                    public void onError(String code, String msg) { answers.add("error " + code + " " + msg); }
                    public void onActiveSuccess(GwDevResp resp) { answers.add("activated " + resp.getGwId()); }
                    public void onStep(String step, Object data) { }
                }));
        activator.start();
        sdk("TuyaConnect(TY_EZ, home).start()");
        // onDestroy is called only after sdk has printed the activation answer.
        activator.onDestroy();

        // The single-device list is reused for both the share and the group.
        List<String> devices = Collections.singletonList("gw-living");
        TuyaShare.getInstance().addShare("86", "bob", devices, new ArrayList<Long>(), false, new IAddShareCallback() {
            public void onSuccess(long shareId) { answers.add("share id " + shareId); }
            public void onError(String code, String error) { answers.add("error " + code + " " + error); }
        });
        sdk("addShare(bob, [gw-living])");
        // Each person prints as name then mobile in brackets, e.g. name bob and mobile 123 give
        // "bob (123)".
        TuyaShare.getInstance().queryUserShareList(new IQueryUserShareListCallback() {
            public void onSuccess(List<PersonBean> persons) {
                List<String> names = new ArrayList<>();
                for (PersonBean person : persons) {
                    names.add(person.getName() + " (" + person.getMobile() + ")");
                }
                answers.add("shared with " + names);
            }
            public void onError(String code, String error) { answers.add("error " + code + " " + error); }
        });
        sdk("queryUserShareList()");

        TuyaSmartGroupDeviceManager.getInstance().createNewGroup("gw-living", "Living room", devices, new ICreateGroupCallback() {
            public void onSuccess(long groupId) { answers.add("group id " + groupId); }
            public void onError(String errorCode, String errorMsg) { answers.add("error " + errorCode + " " + errorMsg); }
        });
        sdk("createNewGroup(Living room, [gw-living])");
    }

    /** Runs one camera call and prints its answer, which comes from the call's worker thread. */
    private void camera(String call, Consumer<CameraPlayerListener> request) throws InterruptedException {
        // The listener's answers come from the player's worker thread and carry a "success: " or
        // "failure: " prefix.
        request.accept(new CameraPlayerListener() {
            public void PPSuccessHandler(String msg) { answers.add("success: " + msg); }
            public void PPFailureError(String msg) { answers.add("failure: " + msg); }
        });
        // A 10-second wall-clock deadline: the loop ends at the first answer or at the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            // Idling runs anything posted to the main looper while waiting; the 10 ms sleep keeps
            // the loop from spinning.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the first answer is printed, then the list is cleared before the next call.
        System.out.println(call + " -> " + (answers.isEmpty() ? "no answer" : answers.get(0)));
        answers.clear();
    }

    /** Lets the cloud and LAN stand-ins answer (their replies come on the main looper), then prints the answers. */
    private String sdk(String call) {
        // idleFor moves the looper's clock ahead by 5 seconds and runs messages that fall due in
        // that span; the idle after it runs whatever those messages posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        // Answers are joined with "; ", e.g. two answers a and b print as "a; b".
        String answer = answers.isEmpty() ? "no answer" : String.join("; ", answers);
        System.out.println(call + " -> " + answer);
        answers.clear();
        // Returned so that deviceSdk can pass getGWConfigToken's answer on as the token.
        return answer;
    }

    private static String setting(String name, String fallback) {
        String value = System.getenv(name);
        // An empty value is treated like an unset one, so PPS_CAMERA_USER="" still gives "admin".
        return value == null || value.isEmpty() ? fallback : value;
    }
}
