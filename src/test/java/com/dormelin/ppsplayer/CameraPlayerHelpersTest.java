/*
 * Checks CameraPlayer's static helpers and PPSMediaCodec under Robolectric: local IPv4 and
 * hardware address lookup, whole-file reading, ending a session with ppsFree, codec support
 * queries against a registered codec list, and the file and stream decoding paths. The network
 * tests compare the helper results with what NetworkInterface reports, and they also pass on a
 * machine with no usable address. The codec tests register shadow codecs through addCodec or
 * ShadowMediaCodec.addDecoder before querying PPSMediaCodec. The decoding test uses one
 * PPSMediaCodec for a file run and then a stream run, stopping and destroying the file side before
 * the stream starts.
 */
package com.dormelin.ppsplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayerHelpersTest {

    @Test
    public void localAddressIsANonLoopbackIpv4OfANamedInterface() throws Exception {
        // A null result means no non-loopback IPv4 address was found, so the checks below run only
        // when one exists.
        byte[] ip = CameraPlayer.getLocalIpAddress();
        if (ip != null) {
            assertEquals(4, ip.length);
            InetAddress address = InetAddress.getByAddress(ip);
            assertFalse(address.isLoopbackAddress());
            NetworkInterface owner = NetworkInterface.getByInetAddress(address);
            assertNotNull(owner);
            // Asking by the owning interface's name must give back the same four bytes as the
            // unnamed lookup.
            assertArrayEquals(ip, CameraPlayer.getLocalIpAddress(owner.getName()));
        }
        // the loopback interface holds only loopback addresses, which are passed over
        assertNull(CameraPlayer.getLocalIpAddress(NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()).getName()));
        // An unknown interface name yields null.
        assertNull(CameraPlayer.getLocalIpAddress("no-such-interface"));
    }

    @Test
    public void macAddressBelongsToARealInterface() throws Exception {
        // The hardware address may be null where no interface reports one; the scan below runs
        // only when it is present.
        byte[] mac = CameraPlayer.getMacAddress();
        if (mac != null) {
            boolean found = false;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The |= keeps scanning every interface and records whether any non-loopback one
                // has exactly this hardware address.
                found |= !ni.isLoopback() && Arrays.equals(mac, ni.getHardwareAddress());
            }
            assertTrue(found);
        }
    }

    @Test
    public void loadsAWholeFileLongerThanOneBlock() throws Exception {
        File file = File.createTempFile("pps", ".txt");
        file.deleteOnExit();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            text.append("line ").append(i).append('\n');
        }
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
        }
        assertEquals(text.toString(), CameraPlayer.loadFileAsString(file.getPath()));
        // An empty reader yields an empty string, not null.
        assertEquals("", CameraPlayer.loadReaderAsString(new StringReader("")));
    }

    @Test
    public void sdkFreeEndsTheSessionOfTheNamedCamera() {
        CameraPlayer player = new CameraPlayer();
        CameraInfo info = new CameraInfo();
        info.uid = CameraPlayerDeviceTest.ID;
        info.username = CameraPlayerDeviceTest.USER;
        player.setCameraInfo(info);
        assertSame(info, player.getCameraInfo());
        // The mode reads 0 after init and monitor, and ppsFree turns it into the negated
        // PPSPLAYER_CONNECT_IPC_FIRST code, meaning the session is gone.
        assertEquals(0, player.ppsInit());
        player.monitor("127.0.0.1", "32108", 35);
        assertEquals(0, player.getp2pmode());
        assertEquals(0, player.ppsFree());
        assertEquals(-CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST, player.getp2pmode());
    }

    @Test
    public void noDecoderMeansNoSupport() {
        // No codec is registered in this test, so both queries report false.
        assertFalse(PPSMediaCodec.IsSupportH264());
        assertFalse(PPSMediaCodec.IsSupportHEVC());
    }

    @Test
    public void h264SupportNeedsAnAvcDecoderNotAnEncoder() {
        // An AVC encoder alone does not count as H.264 support, while a lone HEVC decoder does
        // count for HEVC.
        addCodec("c2.test.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, true);
        addCodec("c2.test.hevc.decoder", MediaFormat.MIMETYPE_VIDEO_HEVC, false);
        assertFalse(PPSMediaCodec.IsSupportH264());
        assertTrue(PPSMediaCodec.IsSupportHEVC());
    }

    @Test
    public void avcDecoderGivesH264Support() {
        addCodec("c2.test.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, false);
        assertTrue(PPSMediaCodec.IsSupportH264());
    }

    @Test
    public void deprecatedFileAndStreamPathsDecodeWholeFrames() throws Exception {
        PPSMediaCodec codec = new PPSMediaCodec();
        List<String> frames = new CopyOnWriteArrayList<>();
        // The shadow decoder records each input frame together with whether file playback was
        // still flagged at decode time.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            frames.add(Arrays.toString(frame) + codec.isfilePlayingfile());
        }));
        File file = File.createTempFile("pps", ".h264");
        file.deleteOnExit();
        Files.write(file.toPath(), CameraPlayerVideoTest.FRAMES);
        codec.setPath(file.getPath());
        codec.startfile();
        // The loop polls for up to 100 × 20 ms = 2 s for playback to end by itself.
        for (int i = 0; i < 100 && codec.isfilePlayingfile(); i++) {
            Thread.sleep(20);
        }
        // played to its end, the last frame too
        assertFalse(codec.isfilePlayingfile());
        // The leading byte 9 before the first start code reaches no frame, and the last unit is
        // delivered although no start code follows it.
        assertEquals(Arrays.asList("[0, 0, 0, 1, 103, 1]true", "[0, 0, 0, 1, 104, 2]true", "[0, 0, 0, 1, 101, 3, 4]true"), frames);
        codec.stopfile();
        codec.destoryfile();

        // the old stream path: a frame and its start code split over two calls reach the decoder whole
        frames.clear();
        codec.setFormat(1);
        codec.startStream();
        // The first call ends with 0, 0 of the second start code, and the second call starts with
        // 0, 1, so the decoder still receives [0, 0, 0, 1, 104, 2] whole.
        codec.inputVideoData(Arrays.copyOf(CameraPlayerVideoTest.FRAMES, 9));
        codec.inputVideoData(Arrays.copyOfRange(CameraPlayerVideoTest.FRAMES, 9, 20));
        for (int i = 0; i < 100 && frames.size() < 2; i++) {
            Thread.sleep(20);
        }
        codec.stopStream();
        // The third unit is not delivered because no later start code marks where it ends.
        assertEquals(Arrays.asList("[0, 0, 0, 1, 103, 1]false", "[0, 0, 0, 1, 104, 2]false"), frames);
        codec.destoryStream();
    }

    /**
     * Registers one codec of the given MIME type as an encoder or decoder. The encoder flag is set
     * both on the codec info and on its capabilities.
     */
    private static void addCodec(String name, String mime, boolean encoder) {
        MediaCodecInfo info = MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(mime, 640, 480))
                        .setIsEncoder(encoder)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build();
        ShadowMediaCodecList.addCodec(info);
    }
}
