/*
 * Tests the player's video paths against a connected camera: live preview through the software GL
 * surfaces and the MediaCodec surface, card playback with pause, seek and resume, recording search
 * by month and day, and MP4 recording of preview and playback. Before each test, connect registers
 * a shadow AVC decoder that appends every input frame to the shared decoded list. It also points
 * the pps.sd.dir property at a temporary card folder holding RECORD, then connects. After each
 * test, disconnect stops any playback recording and any running preview, and then disconnects.
 * Each test follows the order connect, start, optional control calls, stop, and waits on Answer
 * results or Stops latches between the steps.
 */
package com.dormelin.ppsplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayerVideoTest {
    /** A recording on the camera's card: 5 March 2024, 10:15:00 to 10:20:00, three H.264 frames. */
    static final String RECORD = "20240305101500-20240305102000.h264";
    /**
     * The first byte comes before any start code, followed by three units that each have a 4-byte
     * 0, 0, 0, 1 start code. The MP4 size checks count all 20 bytes.
     */
    static final byte[] FRAMES = {9, 0, 0, 0, 1, 0x67, 1, 0, 0, 0, 1, 0x68, 2, 0, 0, 0, 1, 0x65, 3, 4};
    static final long T_1016 = 1709633760L; // 2024-03-05 10:16:00 UTC
    /**
     * This list is static and shared by the decoder callback and waitFor, so connect clears it
     * before every test.
     */
    static final List<ByteBuffer> decoded = new CopyOnWriteArrayList<>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context context = RuntimeEnvironment.getApplication();
    CameraPlayer player = new CameraPlayer();
    File sd;

    /** One answer of a listener, waited for. */
    static class Answer extends CameraPlayerDeviceTest.Answer {
    }

    /**
     * Each latch opens on the first callback, so tests can wait up to a second for a stream close
     * or a finished seek.
     */
    static class Stops implements CameraPlayerVideoStopListener, CameraPlayerVideoSeekListener {
        final CountDownLatch closed = new CountDownLatch(1), seeked = new CountDownLatch(1);

        public void onCameraPlayerVideoClosed(int handle) { closed.countDown(); }

        public void onCameraPlayerVideoSeek() { seeked.countDown(); }
    }

    @Before
    public void connect() throws Exception {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> {
            ByteBuffer frame = ByteBuffer.allocate(in.remaining());
            frame.put(in).flip();
            decoded.add(frame);
        }));
        // Frames left over from an earlier test would break waitFor's exact count.
        decoded.clear();
        sd = tmp.newFolder("sd");
        // The player reads recordings from this folder; searchWithoutSdCardFails shows that
        // clearing the property makes searches fail.
        System.setProperty("pps.sd.dir", sd.getPath());
        Files.write(new File(sd, RECORD).toPath(), FRAMES);
        Answer a = new Answer();
        player.connectIPC(CameraPlayerDeviceTest.ID, CameraPlayerDeviceTest.USER, CameraPlayerDeviceTest.PASSWORD, a);
        a.ok();
    }

    @After
    public void disconnect() throws Exception {
        // Stops any playback recording first, and stops the preview only if one is still running,
        // so tests that already stopped it are not stopped twice.
        player.stopRecordPlay();
        if (player.IsPreviewing()) {
            Answer a = new Answer();
            player.stopPeview2(a);
            a.await();
        }
        Answer a = new Answer();
        player.disconnectIPC(a);
        a.await();
    }

    @Test
    public void livePreviewStartsSwitchesDefinitionKeepsMuteAndStops() throws Exception {
        Stops stops = new Stops();
        GLFrameSurface view = new GLFrameSurface(context);
        Answer start = new Answer();
        // With the HD flag false, the stream reports a height of 720. Changing to true switches it
        // to a width of 1920 and closes the earlier stream, which releases the closed latch.
        player.startPreview2(view, false, start, stops);
        assertEquals("startPreview2 success", start.ok());
        assertTrue(player.IsPreviewing());
        assertEquals(0, player.IsPlayingHD());
        assertEquals(720, player.getVideoHeight(CameraPlayer.PLAY_MODE));
        assertEquals(CameraPlayer.PPSPLAYER_OK, player.enableMute(true));
        assertTrue(player.IsPlayMuted());
        assertEquals(0, player.move2(5f, 0f, player.lHandle));
        assertEquals(0, player.zoom2(2f, player.lHandle));

        Answer change = new Answer();
        player.changePreview2(view, true, change, stops);
        assertEquals("startPreview2 success", change.ok());
        assertEquals(1, player.IsPlayingHD());
        assertEquals(1920, player.getVideoWidth(CameraPlayer.PLAY_MODE));
        assertTrue("mute kept across the change", player.IsPlayMuted());
        assertTrue(stops.closed.await(1, TimeUnit.SECONDS));

        Answer stop = new Answer();
        player.stopPeview2(stop);
        assertEquals("stopPeview2 success", stop.ok());
        assertFalse(player.IsPreviewing());
        assertFalse(player.IsPlayMuted());
        // Stopping must clear both the Previewing and PlayMuted bits of the status word.
        assertEquals(0, player.getPlayStatus() & (CameraPlayer.Previewing | CameraPlayer.PlayMuted));
    }

    @Test
    public void hardwarePreviewDecodesTheCamerasFramesThroughMediaCodec() throws Exception {
        Answer start = new Answer();
        player.startPreview3(new PPSGLSurfaceView(context), true, start, new Stops());
        assertEquals("startPreview3 success", start.ok());
        assertTrue(player.IsPreviewing());
        // All three units of FRAMES must pass through the shadow MediaCodec decoder.
        waitFor(3);
        Answer stop = new Answer();
        player.stopPeview3(stop);
        assertEquals("stopPeview3 success", stop.ok());
        assertFalse(player.IsPreviewing());
    }

    @Test
    public void playbackStartsPausesSeeksResumesAndStops() throws Exception {
        Stops stops = new Stops();
        GLFrameSurface view = new GLFrameSurface(context);
        Answer start = new Answer();
        // Starts one minute into RECORD, so the paused time checked below is T_1016 plus at most 2
        // seconds of play.
        player.startPlaybackSd2(view, "20240305101600", start, stops, 0);
        assertEquals("startPlaybackSd2 success", start.ok());
        assertTrue(player.IsPlaybacking());

        Answer pause = new Answer();
        player.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_PASUE, null, pause, stops, true);
        assertEquals("sendPlaybackCmd pause success", pause.ok());
        long paused = player.getPlaybackTime();
        assertTrue(paused >= T_1016 && paused <= T_1016 + 2);

        Answer seek = new Answer();
        // The target is two minutes after the start time, and because playback is paused the
        // reported time is exactly T_1016 + 120.
        player.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_SEEK, "20240305101800", seek, stops, true);
        assertEquals("sendPlaybackCmd seek success", seek.ok());
        assertTrue(stops.seeked.await(1, TimeUnit.SECONDS));
        assertEquals(T_1016 + 120, player.getPlaybackTime());

        Answer resume = new Answer();
        player.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_RESUME, null, resume, stops, true);
        assertEquals("sendPlaybackCmd resume success", resume.ok());

        Answer stop = new Answer();
        player.stopPlaybackSd2(stop);
        assertEquals("stopPlaybackSd success", stop.ok());
        assertTrue(stops.closed.await(1, TimeUnit.SECONDS));
        assertFalse(player.IsPlaybacking());
    }

    @Test
    public void hardwarePlaybackDecodesTheRecordingsFrames() throws Exception {
        // over 1 MiB, so the camera hands it over in two chunks, the first ending inside a frame
        byte[] record = new byte[(1 << 20) + 14];
        // FRAMES without its leading byte fills the last 19 bytes, from offset 1048571 to the end
        // at 1048590. The first 1 MiB chunk ends after 0, 0, 0, 1, 0x67, so the first decoded
        // frame proves the split unit was joined.
        System.arraycopy(FRAMES, 1, record, (1 << 20) - 5, FRAMES.length - 1);
        Files.write(new File(sd, RECORD).toPath(), record);
        Answer start = new Answer();
        player.startPlaybackSd3(new PPSGLSurfaceView(context), "20240305101500", start, new Stops(), 0);
        assertEquals("startPlaybackSd3 success", start.ok());
        waitFor(3);
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67, 1}, bytes(decoded.get(0)));
        Answer stop = new Answer();
        player.stopPlaybackSd3(stop);
        assertEquals("stopPlaybackSd success", stop.ok());
        assertFalse(player.IsPlaybacking());
    }

    @Test
    public void playbackAtATimeWithoutRecordingFailsAsCoded() throws Exception {
        Answer start = new Answer();
        player.startPlaybackSd2(new GLFrameSurface(context), "20240305110000", start, new Stops(), 0);
        JSONObject error = new JSONObject(start.error());
        // The failure arrives as JSON with the negated PPSPLAYER_REQUEST_FAILED code and a fixed
        // message, which is compared as it stands.
        assertEquals(-CameraPlayer.PPSPLAYER_REQUEST_FAILED, error.getInt("errorcode"));
        assertEquals("回放失败", error.getString("errormsg"));
        assertFalse(player.IsPlaybacking());
    }

    @Test
    public void seekOutsideThePlayingRecordingFails() throws Exception {
        Answer start = new Answer();
        player.startPlaybackSd2(new GLFrameSurface(context), "20240305101500", start, new Stops(), 0);
        start.ok();
        Answer seek = new Answer();
        player.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_SEEK, "20240305103000", seek, new Stops(), true);
        // The seek target lies past the end of the recording that is playing.
        assertEquals("sendPlaybackCmd seek failed,error code:-5", seek.error());
    }

    @Test
    public void monthSearchListsTheDaysWithRecordingsAndDaySearchTheirRecordings() throws Exception {
        for (String name : new String[]{"20240317080000-20240317081000.h264", "20240317073000-20240317074500.h264",
                "20240401000000-20240401000500.h264", "notes.txt"}) {
            Files.write(new File(sd, name).toPath(), FRAMES);
        }
        Answer month = new Answer();
        player.searchPlaybackListOnMonth(0, 2024, month, 3);
        // Both day-17 recordings collapse into one entry and the April file is left out. The text
        // file is ignored because it does not follow the start-end naming.
        assertEquals("[5,17]", new JSONObject(month.ok()).getJSONArray("days").toString());

        Answer day = new Answer();
        player.searchPlaybackListOnday(0, 2024, 3, day, 17);
        JSONArray records = new JSONObject(day.ok()).getJSONArray("records");
        assertEquals(2, records.length());
        // Records come sorted by start, so the file written second comes first.
        assertEquals("20240317073000", records.getJSONObject(0).getString("starttime"));
        assertEquals("20240317081000", records.getJSONObject(1).getString("endtime"));
    }

    @Test
    public void searchWithoutSdCardFails() throws Exception {
        System.clearProperty("pps.sd.dir");
        Answer month = new Answer();
        player.searchPlaybackListOnMonth(0, 2024, month, 3);
        assertEquals("searchPlaybackListOnMonth failed", month.error());
    }

    @Test
    public void playbackRecordedToMp4LeavesTheFile() throws Exception {
        Answer start = new Answer();
        player.startPlaybackSd2(new GLFrameSurface(context), "20240305101500", start, new Stops(), 0);
        start.ok();
        File mp4 = new File(tmp.getRoot(), "clip.mp4");
        Answer record = new Answer();
        player.startPlaybackrecordmp4(mp4.getPath(), record);
        assertEquals("startPlaybackrecordmp4 success", record.ok());
        assertTrue(player.IsPlaybackRecording());
        Answer stop = new Answer();
        player.stopPlaybackrecordmp4(stop);
        assertEquals("stopPlaybackrecordmp4 success", stop.ok());
        assertFalse(player.IsPlaybackRecording());

        byte[] file = Files.readAllBytes(mp4.toPath());
        // The file is a 24-byte ftyp box followed by an 8-byte mdat header, whose type sits at
        // offset 28, and then the 20 bytes of FRAMES, which gives 52 bytes.
        assertEquals("ftyp", new String(file, 4, 4, "US-ASCII"));
        assertEquals("mdat", new String(file, 28, 4, "US-ASCII"));
        assertEquals(24 + 8 + FRAMES.length, file.length);
    }

    @Test
    public void liveMp4NeedsAPreviewFirst() throws Exception {
        Answer record = new Answer();
        player.startPlayrecordmp4(new File(tmp.getRoot(), "live.mp4").getPath(), record);
        // Without a running preview or playback, MP4 recording is refused with
        // PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST.
        assertEquals("startPlayrecordmp4 failed,error code:" + CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST, record.error());
    }

    @Test
    public void liveMp4KeepsTheFramesThePreviewCarried() throws Exception {
        Answer start = new Answer();
        player.startPreview(new ViEAndroidGLES20(context), false, start, new Stops());
        start.ok();
        File mp4 = new File(tmp.getRoot(), "live.mp4");
        Answer record = new Answer();
        player.startPlayrecordmp4(mp4.getPath(), record);
        record.ok();
        // Gives the preview time to carry frames into the file.
        Thread.sleep(200);
        Answer stop = new Answer();
        player.stopPlayrecordmp4(stop);
        stop.ok();
        byte[] file = Files.readAllBytes(mp4.toPath());
        assertEquals("mdat", new String(file, 28, 4, "US-ASCII"));
        // The mdat size field at offset 24 must cover everything to the end of the file. Its
        // payload must begin with a start code.
        assertEquals(file.length - 24, ByteBuffer.wrap(file, 24, 4).getInt());
        assertTrue(file.length > 24 + 8);
        assertArrayEquals(new byte[]{0, 0, 0, 1}, Arrays.copyOfRange(file, 32, 36));
        Answer close = new Answer();
        player.stopPeview(close);
        assertEquals("stopPeview success", close.ok());
    }

    @Test
    public void playRecordSetsThePlaybackStatusItsStopsNeed() throws Exception {
        PPSGLSurfaceView surface = new PPSGLSurfaceView(context);
        PPSMediaCodec codec = new PPSMediaCodec();
        codec.setGLsurfaceView(surface);
        // playRecord3 is called directly and returns 0, and the following stopPlaybackSd3 still
        // succeeds, so playRecord3 set the playback status itself.
        assertEquals(0, player.playRecord3(surface, codec, "20240305101500", new Stops(), 0));
        Answer stop3 = new Answer();
        player.stopPlaybackSd3(stop3);
        assertEquals("stopPlaybackSd success", stop3.ok());

        Stops stops = new Stops();
        assertEquals(0, player.playRecord2(new GLFrameSurface(context), "20240305101500", stops, 0));
        File mp4 = new File(tmp.getRoot(), "pb.mp4");
        Answer record = new Answer();
        player.startPlaybackrecordmp4(mp4.getPath(), record);
        record.ok();
        // stopRecordPlay ends the playback and its MP4 recording together: the stream closes, the
        // file is complete at 52 bytes, and a new playback can start.
        player.stopRecordPlay();
        assertTrue(stops.closed.await(1, TimeUnit.SECONDS));
        assertFalse(player.IsPlaybacking());
        assertEquals(24 + 8 + FRAMES.length, mp4.length());
        Answer again = new Answer();
        player.startPlaybackSd2(new GLFrameSurface(context), "20240305101500", again, stops, 0);
        assertEquals("startPlaybackSd2 success", again.ok());
    }

    @Test
    public void openGlSetsAndResetsThePictureSizeOfItsSurfacesStream() throws Exception {
        GLFrameSurface view = new GLFrameSurface(context);
        Answer start = new Answer();
        player.startPreview2(view, false, start, new Stops());
        start.ok();
        // Initialising with a surface that is not the previewing one fails with the negated
        // PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST code and leaves the size unchanged.
        assertEquals(-CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST, player.initOpengl2(new GLFrameSurface(context), 640, 360, 35));
        assertEquals(0, player.initOpengl2(view, 640, 360, 35));
        assertEquals(640, player.getVideoWidth(CameraPlayer.PLAY_MODE));
        assertEquals(360, player.getVideoHeight(CameraPlayer.PLAY_MODE));
        // Reinitialising at 1920 × 1080 updates the reported width and marks the stream as HD.
        player.reInitRender(player.lHandle, 1920, 1080);
        assertEquals(1920, player.getVideoWidth(CameraPlayer.PLAY_MODE));
        assertEquals(1, player.IsPlayingHD());
    }

    @Test
    public void previewNeedsAConnectedCamera() throws Exception {
        Answer start = new Answer();
        // A fresh player that was never connected refuses to preview with
        // PPSPLAYER_CONNECT_IPC_FIRST.
        new CameraPlayer().startPreview2(new GLFrameSurface(context), false, start, new Stops());
        assertEquals("startPreview2 failed,error code:" + CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST, start.error());
    }

    @Test
    public void disconnectEndsTheStreamSoTheNextSessionCanPreview() throws Exception {
        Answer start = new Answer();
        player.startPreview2(new GLFrameSurface(context), false, start, new Stops());
        start.ok();
        Answer bye = new Answer();
        // Disconnecting while the preview runs must end the stream, or the preview in the next
        // session would not start.
        player.disconnectIPC(bye);
        bye.ok();
        Answer back = new Answer();
        player.connectIPC(CameraPlayerDeviceTest.ID, CameraPlayerDeviceTest.USER, CameraPlayerDeviceTest.PASSWORD, back);
        back.ok();
        Answer again = new Answer();
        player.startPreview2(new GLFrameSurface(context), false, again, new Stops());
        assertEquals("startPreview2 success", again.ok());
    }

    /**
     * Polls for up to 100 × 20 ms = 2 s and then requires the exact count, so extra frames fail
     * the test as well.
     */
    static void waitFor(int frames) throws InterruptedException {
        for (int i = 0; i < 100 && decoded.size() < frames; i++) {
            Thread.sleep(20);
        }
        assertEquals(frames, decoded.size());
    }

    /**
     * Copies from the buffer's position to its limit and moves the position there, so a second
     * call on the same buffer returns no bytes.
     */
    static byte[] bytes(ByteBuffer b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (b.hasRemaining()) {
            out.write(b.get());
        }
        return out.toByteArray();
    }
}
