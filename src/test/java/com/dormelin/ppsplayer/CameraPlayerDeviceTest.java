/*
 * Exercises CameraPlayer under Robolectric against the camera named by ID, USER and PASSWORD. It
 * checks the exact answer texts, error codes and stored values of the connection, settings,
 * snapshot, QR, talk, PTZ, Wi-Fi and LAN-search calls. Asynchronous calls answer through a
 * CameraPlayerListener, which Answer turns into a bounded blocking wait. Direct calls on
 * player.lHandle return 0 or a negated error code. Every test starts logged in through connect()
 * and is logged out by disconnect() if it is still logged in. Listener texts show codes both with
 * and without a leading minus, so each expected string is built to match its own call.
 */
package com.dormelin.ppsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** CameraPlayer's connection and device calls, on the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayerDeviceTest {
    /**
     * Each environment variable overrides its default, and an empty value counts as unset, as env
     * shows.
     */
    static final String ID = env("PPS_CAMERA_ID", "PPSCAM-000001");
    static final String USER = env("PPS_CAMERA_USER", "admin");
    static final String PASSWORD = env("PPS_CAMERA_PASSWORD", "123456");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own player.
     */
    CameraPlayer player = new CameraPlayer();

    static String env(String name, String fallback) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** One answer of a listener, waited for; the main looper runs meanwhile. */
    static class Answer implements CameraPlayerListener {
        /**
         * The latch has one count: the first answer releases await, and a second answer only
         * overwrites its field.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These fields are volatile because the listener may write from another thread, and some
         * fields, such as noEnable.ok, are read without waiting on the latch.
         */
        volatile String ok, error;

        public void PPSuccessHandler(String msg) { ok = msg; done.countDown(); }

        public void PPFailureError(String msg) { error = msg; done.countDown(); }

        /**
         * Checks the latch every 10 ms and idles the main looper between checks, then fails with
         * "no answer" once about 5 seconds have passed.
         */
        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!done.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("no answer", System.currentTimeMillis() < end);
            }
            return this;
        }

        String ok() throws InterruptedException {
            // Asserting that no error arrived makes a failure answer fail the test here, instead
            // of returning null to the caller.
            assertNull(await().error);
            return ok;
        }

        String error() throws InterruptedException {
            assertNull(await().ok);
            return error;
        }
    }

    /** Waits (bounded) until a call's busy flag is down: some calls answer before their thread clears it. */
    static void idle(BooleanSupplier busy) throws InterruptedException {
        // Rechecks every 5 ms and fails with "still busy" after about 5 seconds; it returns at
        // once if the flag is already down.
        for (long end = System.currentTimeMillis() + 5000; busy.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("still busy", System.currentTimeMillis() < end);
        }
    }

    @Before
    public void connect() throws Exception {
        Answer a = new Answer();
        player.connectIPC(ID, USER, PASSWORD, a);
        // Every test relies on this exact success text, so a refused login fails setup before any
        // test body runs.
        assertEquals("connectIPC success", a.ok());
    }

    @After
    public void disconnect() throws Exception {
        // Tests that log out on their own leave IsLogined false, so they skip this step.
        if (player.IsLogined()) {
            Answer a = new Answer();
            player.disconnectIPC(a);
            // Either kind of answer is accepted here; only its arrival within the wait limit is
            // required.
            a.await();
        }
    }

    @Test
    public void connectsChecksOnlineAndDisconnects() throws Exception {
        assertTrue(player.IsLogined());
        assertEquals(CameraPlayer.online, player.checkOnLine());
        Answer online = new Answer();
        player.checkDevOnlineStatus(ID, online);
        // Online status comes back as the text "1" for the connected camera and "0" for an id that
        // no camera answers to.
        assertEquals("1", online.ok());
        Answer offline = new Answer();
        player.checkDevOnlineStatus("NO-SUCH-CAMERA", offline);
        assertEquals("0", offline.ok());

        Answer again = new Answer();
        player.connectIPC(ID, USER, PASSWORD, again);
        // A second connect on a player that is already logged in is refused with ALREADY_CALLED,
        // written without a minus sign.
        assertEquals("connectIPC failed,error code:" + CameraPlayer.PPSPLAYER_ALREADY_CALLED, again.error());

        Answer bye = new Answer();
        player.disconnectIPC(bye);
        assertEquals("disconnectIPC success", bye.ok());
        // After this, the @After method finds the player logged out and does nothing.
        assertFalse(player.IsLogined());
    }

    @Test
    public void wrongPasswordAndUnknownIdAreRefused() throws Exception {
        // This player has never logged in, so the field player, still connected by connect(), is
        // left alone.
        CameraPlayer other = new CameraPlayer();
        Answer wrong = new Answer();
        other.connectIPC(ID, USER, PASSWORD + "x", wrong);
        // Login refusals carry the code with a leading minus, unlike the ALREADY_CALLED text
        // above.
        assertEquals("connectIPC failed,error code:-" + CameraPlayer.PPSPLAYER_ERROR_PASSWORD, wrong.error());
        assertFalse(other.IsLogined());
        Answer unknown = new Answer();
        other.connectIPC("NO-SUCH-CAMERA", USER, PASSWORD, unknown);
        assertEquals("connectIPC failed,error code:-" + CameraPlayer.PPSPLAYER_REQUEST_FAILED, unknown.error());
        Answer settings = new Answer();
        other.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_MIRROR, settings);
        // Settings calls made before any login are refused with CONNECT_IPC_FIRST, without a
        // minus.
        assertEquals("getdeviceparams failed,error code:" + CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST, settings.error());
    }

    @Test
    public void mirrorSetIsReadBack() throws Exception {
        Answer set = new Answer();
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_MIRROR, "{\"mirror\":1}", set);
        // Only the kind of answer is checked for the set; the read-back text must match the JSON
        // sent, character for character.
        set.ok();
        Answer get = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_MIRROR, get);
        assertEquals("{\"mirror\":1}", get.ok());
    }

    @Test
    public void alarmConfigRoundTrip() throws Exception {
        Answer set = new Answer();
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_ALARM, "{\"enable\":1,\"alarmtype\":3,\"sensitivity\":"
                + CameraPlayer.SET_ALARM_SENSITIVY_MIDDLE + "}", set);
        assertEquals("SET_PPS_DEVICE_ALARM success", set.ok());
        Answer get = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_ALARM, get);
        // The answer is parsed field by field, so key order and any extra fields do not matter.
        JSONObject alarm = new JSONObject(get.ok());
        assertEquals(1, alarm.getInt("enable"));
        assertEquals(3, alarm.getInt("alarmtype"));
        assertEquals(CameraPlayer.SET_ALARM_SENSITIVY_MIDDLE, alarm.getInt("sensitivity"));
    }

    @Test
    public void badSettingsAreRefused() throws Exception {
        Answer alarm = new Answer();
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_ALARM, "{\"enable\":1,\"sensitivity\":9}", alarm);
        // A sensitivity of 9 is refused, and the expected text must match the player's answer
        // exactly.
        assertEquals("SET_PPS_DEVICE_ALARM falied", alarm.error());
        // Waits for issetAlarm to drop, so the next alarm set starts only after the refused one
        // has fully ended.
        idle(() -> player.issetAlarm);
        // without "enable" nothing is set: the one answer is the error
        Answer noEnable = new Answer();
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_ALARM, "{\"alarmtype\":5}", noEnable);
        assertEquals("no enable,please input enable", noEnable.error());
        Answer get = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_ALARM, get);
        assertFalse(get.ok().contains("\"alarmtype\":5"));
        assertNull(noEnable.ok);
        Answer mirror = new Answer();
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_MIRROR, "{}", mirror);
        // A mirror set that has no mirror key is refused with its own text.
        assertEquals("not find mirror", mirror.error());
        Answer pic = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_PIC, pic);
        // GET_PPS_DEVICE_PIC is refused with ERROR_PARAMS through getdeviceparams.
        assertEquals("getdeviceparams failed,error code:" + CameraPlayer.PPSPLAYER_ERROR_PARAMS, pic.error());
    }

    @Test
    public void formatPercentMovesAndDeviceInfoAnswers() throws Exception {
        Answer format = new Answer();
        // The format call takes null for its parameters.
        player.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_FORAMT, null, format);
        assertEquals("format success", format.ok());
        Answer first = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_FORMAT_PERCENT, first);
        int p1 = new JSONObject(first.ok()).getInt("percent");
        // Gives the format time to progress, so the second percent can be strictly larger than the
        // first.
        Thread.sleep(250);
        // The second percent read waits until isgetformatpercent is down.
        idle(() -> player.isgetformatpercent);
        Answer second = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_FORMAT_PERCENT, second);
        assertTrue(new JSONObject(second.ok()).getInt("percent") > p1);
        Answer info = new Answer();
        player.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_INFO, info);
        // The device info answer names the connected camera by its uid.
        assertEquals(ID, new JSONObject(info.ok()).getString("uid"));
    }

    @Test
    public void timezoneRatesFirmwareMacAndErrorTexts() throws Exception {
        // Direct calls take the handle of the connection made in connect() and return 0 or a
        // negated error code.
        int h = player.lHandle;
        assertEquals(0, player.ppsdevSetTimezone(h, "GMT+08:00"));
        assertEquals("GMT+08:00", player.ppsdevGetTimezone(h));
        // A timezone set through the V2 call is read back by the same getter.
        assertEquals(0, player.ppsdevSetTimezoneV2(h, "GMT-05:30"));
        assertEquals("GMT-05:30", player.ppsdevGetTimezone(h));
        // An offset of +15:00 is refused with -ERROR_PARAMS.
        assertEquals(-CameraPlayer.PPSPLAYER_ERROR_PARAMS, player.ppsdevSetTimezone(h, "GMT+15:00"));
        assertEquals(0, player.ppsdevSetFramerate(h, 0, 1, 10));
        assertEquals(0, player.ppsdevSetBitrate(h, 0, 0, 1000));
        assertEquals(10, player.ppsdevGetFramerate(h, 0, 1));
        assertEquals(1000, player.ppsdevGetBitrate(h, 0, 0));
        // Only stream pair (0, 1) had its frame rate set to 10, so pair (0, 0) reading something
        // else shows that the values are kept per pair.
        assertNotEquals(10, player.ppsdevGetFramerate(h, 0, 0));
        // A frame rate of 0 and a second index of 2 are both refused with -ERROR_PARAMS.
        assertEquals(-CameraPlayer.PPSPLAYER_ERROR_PARAMS, player.ppsdevSetFramerate(h, 0, 0, 0));
        assertEquals(-CameraPlayer.PPSPLAYER_ERROR_PARAMS, player.ppsdevSetBitrate(h, 0, 2, 1000));
        // The test relies on h + 1 not being an open handle, so calls on it are refused as not
        // connected.
        int closed = player.ppsdevSetBitrate(h + 1, 0, 0, 1000);
        assertEquals(-CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST, closed);
        assertNull(player.ppsdevGetTimezone(h + 1));
        JSONObject info = new JSONObject(player.ppsDevGetDevInfo(h));
        // The firmware version and MAC from their own getters must match the fields of the device
        // info JSON.
        assertEquals(info.getString("firmwareversion"), player.ppsdevGetIpcfirewareversion(h));
        assertEquals(info.getString("mac"), player.getMac());
        assertNotNull(player.geterrorcode(closed, "en"));
        // Asking in "fr" gives the same text as "en" for this code, while a different code gives a
        // different text.
        assertEquals(player.geterrorcode(closed, "en"), player.geterrorcode(closed, "fr"));
        assertNotEquals(player.geterrorcode(closed, "en"), player.geterrorcode(-CameraPlayer.PPSPLAYER_ERROR_PARAMS, "en"));
    }

    @Test
    public void snapshotsLeaveJpegs() throws Exception {
        File live = new File(tmp.getRoot(), "live.jpg");
        Answer a = new Answer();
        player.Playsnapshot(live.getPath(), a);
        // A successful snapshot answers with the path it wrote to.
        assertEquals(live.getPath(), a.ok());
        assertJpeg(live);
        File back = new File(tmp.getRoot(), "back.jpg");
        Answer b = new Answer();
        player.Playbacksnapshot(back.getPath(), b);
        assertEquals(back.getPath(), b.ok());
        assertJpeg(back);
    }

    @Test
    public void localSnapshotWritesAndBadPathsGivePathInvalid() throws Exception {
        File local = new File(tmp.getRoot(), "local.jpg");
        // The local snapshot returns 0 instead of answering through a listener.
        assertEquals(0, player.snapShotLocal("", "jpg", local.getPath()));
        assertJpeg(local);
        String missing = new File(tmp.getRoot(), "no/such.jpg").getPath();
        // A path whose parent directory is missing is refused with the negated PATH_INVALID; the
        // listener calls below report the same code without the minus.
        assertEquals(-CameraPlayer.PPSPLAYER_PATH_INVALID, player.snapShotLocal("", "jpg", missing));
        Answer live = new Answer();
        player.Playsnapshot(missing, live);
        assertEquals("Playsnapshot failed,error code:" + CameraPlayer.PPSPLAYER_PATH_INVALID, live.error());
        Answer back = new Answer();
        player.Playbacksnapshot("", back);
        assertEquals("Playbacksnapshot failed,error code:" + CameraPlayer.PPSPLAYER_PATH_INVALID, back.error());
        // None of the refused calls created the missing file.
        assertFalse(new File(missing).exists());
    }

    @Test
    public void decodeQrTellsQrImagesFromOthers() throws Exception {
        // Encodes ID as a 120 by 120 QR bit matrix.
        BitMatrix code = new QRCodeWriter().encode(ID, BarcodeFormat.QR_CODE, 120, 120);
        BufferedImage qr = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 120; i++) {
            // Index i walks the image row by row, with x = i % 120 and y = i / 120, so i = 121 is
            // pixel (1, 1). Set bits become black and clear bits become white.
            qr.setRGB(i % 120, i / 120, code.get(i % 120, i / 120) ? 0 : 0xFFFFFF);
        }
        File qrFile = new File(tmp.getRoot(), "qr.png"), plain = new File(tmp.getRoot(), "plain.png");
        ImageIO.write(qr, "png", qrFile);
        // A new TYPE_INT_RGB image is all black, which gives an image with no code in it.
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", plain);
        // decodeQR returns 0 for the QR image, and a negative value both for the plain image and
        // for a file that does not exist.
        assertEquals(0, CameraPlayer.decodeQR(qrFile.getPath()));
        assertTrue(CameraPlayer.decodeQR(plain.getPath()) < 0);
        assertTrue(CameraPlayer.decodeQR(new File(tmp.getRoot(), "none.png").getPath()) < 0);
    }

    static void assertJpeg(File f) throws Exception {
        byte[] bytes = Files.readAllBytes(f.toPath());
        // Checks only the FF D8 start-of-image marker that every JPEG begins with.
        assertTrue(bytes.length > 2);
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void talkSendsMicrophoneBuffersAndStops() throws Exception {
        // The host's microphone: a 40 ms tone per read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Sample i of each read is 8000 * sin(i / 4), a tone with a period of about 25
                    // samples that stays well inside the short range.
                    data[offset + i] = (short) (8000 * Math.sin(i / 4.0));
                }
                try {
                    // The 40 ms pause paces the reads like a real microphone, and an interrupt
                    // ends the read with 0 samples.
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        List<Integer> volumes = new ArrayList<>();
        Answer start = new Answer();
        // Each volume value the player reports is appended to volumes.
        player.startvoicetalk(start, volumes::add);
        assertEquals("startvoicetalk success", start.ok());
        assertTrue(player.IsVoicing());
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms, idling the main looper, until three volume values arrive or about 5
        // seconds pass.
        while (volumes.size() < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            assertTrue("no microphone buffers", System.currentTimeMillis() < end);
        }
        // The tone is not silent, so the first reported volume must be above 0.
        assertTrue(volumes.get(0) > 0);
        // A second player on the same camera is refused the talk and its microphone stops.
        CameraPlayer other = new CameraPlayer();
        Answer otherConnect = new Answer();
        other.connectIPC(ID, USER, PASSWORD, otherConnect);
        otherConnect.ok();
        Answer refused = new Answer();
        other.startvoicetalk(refused, volumes::add);
        // This refusal text reads "errorcode:" with a leading minus, which is a different form
        // from the connect texts.
        assertEquals("startvoicetalk failed,errorcode:-" + CameraPlayer.PPSPLAYER_ALREADY_CALLED, refused.error());
        // The flag is read before stopping, so the assertion below still sees whether the refused
        // player started its microphone.
        boolean micOn = other.record.isRecording;
        if (micOn) {
            other.record.stopRecord(); // else it fills the paused main looper
        }
        assertFalse(micOn);
        Answer stop = new Answer();
        player.stopvoicetalk(stop);
        assertEquals("stopvoicetalk success", stop.ok());
        assertFalse(player.IsVoicing());
        JSONObject camera = status();
        assertEquals(0, camera.getInt("talking"));
        // At least two 320-sample buffers, 640 samples in all, reached the camera before the talk
        // stopped.
        assertTrue(camera.getLong("voicesamples") >= 2 * 320);
        // Sending voice after the talk has stopped returns a negative code.
        assertTrue(player.sendVoice(new short[320], 320) < 0);
        // Removes the tone source set at the start of this test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Asks the camera for its status JSON through commondeviceparams; the talk, PTZ and Wi-Fi
     * tests read camera-side fields from it, such as talking, voicesamples, ptzdirection and
     * apssid.
     */
    JSONObject status() throws Exception {
        Answer a = new Answer();
        player.commondeviceparams("{\"method\":\"status\"}", a);
        return new JSONObject(a.ok());
    }

    @Test
    public void ptzStartsAndStops() throws Exception {
        Answer start = new Answer();
        // Direction 2 is read back from the status below, after the stop.
        player.startptz(2, 1, 0, start);
        assertEquals("startptz success", start.ok());
        Answer stop = new Answer();
        player.stopptz(stop);
        // The expected text of the stop answer is "stopptzThread success", not "stopptz success".
        assertEquals("stopptzThread success", stop.ok());
        JSONObject camera = status();
        assertEquals(0, camera.getInt("ptzmoving"));
        assertEquals(2, camera.getInt("ptzdirection"));
        // No preview or playback was started in this test, so move3 and zoom3 are refused with
        // -PREVIEW_OR_PLAYBACK_FIRST.
        assertEquals(-CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST, player.move3(5f, 0f, player.lHandle));
        assertEquals(-CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST, player.zoom3(2f, player.lHandle));
    }

    @Test
    public void wifiSetupReachesCamera() throws Exception {
        Answer ap = new Answer();
        player.setAP("{\"ssid\":\"home\",\"password\":\"12345678\"}", "server1", ap);
        assertEquals("setAP success", ap.ok());
        // The SSID from the setAP JSON shows up in the camera's status as apssid.
        assertEquals("home", status().getString("apssid"));
        Answer shortPwd = new Answer();
        player.setAP("{\"ssid\":\"home\",\"password\":\"123\"}", "server1", shortPwd);
        // A three-character password is refused with -ERROR_PARAMS.
        assertEquals("setAP failed,error code:-" + CameraPlayer.PPSPLAYER_ERROR_PARAMS, shortPwd.error());
        // updatetoken returns 0, and getToken returns the token just stored.
        assertEquals(0, player.updatetoken("token-1"));
        assertEquals("token-1", player.getToken());

        Answer broadcast = new Answer();
        // This call adds authMode 3. The new SSID may reach the camera only after the success
        // answer, so the loop below polls for it.
        player.setAP("{\"ssid\":\"office\",\"password\":\"12345678\",\"authMode\":3}", "server1", broadcast);
        assertEquals("setAP success", broadcast.ok());
        // Rereads the device info every 10 ms until its ssid is office, and fails after about 5
        // seconds.
        for (long end = System.currentTimeMillis() + 5000; !new JSONObject(player.ppsDevGetDevInfo(player.lHandle)).getString("ssid").equals("office"); Thread.sleep(10)) {
            assertTrue("the camera never heard the broadcast", System.currentTimeMillis() < end);
        }
        // setDeviceWifiStop is static and must return 0.
        assertEquals(0, CameraPlayer.setDeviceWifiStop());
    }

    @Test
    public void lanSearchFindsCameraAndMonitorLogsIn() throws Exception {
        Answer found = new Answer();
        // The first search answer is taken as one camera, given as JSON with uid, ip and port.
        player.searchIPC2(found);
        JSONObject cam = new JSONObject(found.ok());
        // The search is stopped before the assertions, so it is not left running if one of them
        // fails.
        player.stopsearchIPC2();
        assertEquals(ID, cam.getString("uid"));

        CameraPlayer lan = new CameraPlayer();
        // A second player copies the first player's camera info, then logs in through monitor at
        // the found ip and port, with the port passed as text.
        lan.setCameraInfo(player.getCameraInfo());
        lan.monitor(cam.getString("ip"), String.valueOf(cam.getInt("port")), 35);
        // IsLogined is true right after monitor returns, with no listener to wait for.
        assertTrue(lan.IsLogined());
        lan.stopmonitor();
        // stopmonitor alone logs the LAN player out.
        assertFalse(lan.IsLogined());
    }
}
