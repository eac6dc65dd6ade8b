/*
 * Runs the LAN gateway pipeline on Netty EmbeddedChannels, without any socket. gatewayFrame
 * produces the bytes a gateway sends by passing a TuyaFrame through TuyaRequestHandler.
 * gatewayLink stacks the request, resolve, heartbeat, response and router handlers in that order,
 * with the router reporting to Service. Service is both the link's ITCPConnect and an event-bus
 * subscriber, so a test checks the connect, receive and close calls as well as the event posted
 * for each reply. Service is registered in setUp and unregistered in tearDown.
 */
package com.tuya.smart.security.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.service.ITCPConnect;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.security.device.protocol.intranet3_2.IntranetUtils3_2;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;
import com.tuya.smart.security.hardware.handler.HeartbeatHandler;
import com.tuya.smart.security.hardware.handler.TuyaMessageResolveHandler;
import com.tuya.smart.security.hardware.handler.TuyaRequestHandler;
import com.tuya.smart.security.hardware.handler.TuyaResponseHandler;
import com.tuya.smart.security.hardware.handler.TuyaRouterHandler;
import com.tuya.smart.security.hardware.handler.UDPBroadcastHandler;
import com.tuya.smart.security.hardware.model.ControlModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

@RunWith(RobolectricTestRunner.class)
public class LanPipelineTest {
    private static final String KEY = "0123456789abcdef";

    /** The LAN service's side: records what the gateway's link reports. */
    public static class Service implements ITCPConnect {
        /**
         * Connection calls in order, as "connect gw1", "receive gw1" or "close gw1".
         */
        final List<String> calls = new ArrayList<>();
        final List<HResponse> replies = new ArrayList<>();
        /**
         * Response events from the event bus, compared with the replies to show both carry the
         * same response.
         */
        final List<HgwResponseEventModel> events = new ArrayList<>();

        @Override
        public void onConnect(HgwBean gw, Channel channel) {
            calls.add("connect " + gw.getGwId());
        }

        @Override
        public void onReceive(HgwBean gw, HResponse response) {
            calls.add("receive " + gw.getGwId());
            replies.add(response);
        }

        @Override
        public void onClose(HgwBean gw) {
            calls.add("close " + gw.getGwId());
        }

        /**
         * Collects the HgwResponseEventModel posts the SDK event bus delivers to this subscriber.
         */
        public void onEvent(HgwResponseEventModel event) {
            events.add(event);
        }
    }

    /**
     * One gateway shared by every handler; setUp gives it id gw1 and version 3.2.
     */
    private final HgwBean gw = new HgwBean();
    private final Service service = new Service();

    @Before
    public void setUp() {
        TuyaSdk.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUid("uid1");
        TuyaSmartUserManager.getInstance().setUser(user);
        gw.setGwId("gw1");
        gw.setVersion("3.2");
        TuyaSmartSdk.getEventBus().register(service);
    }

    @After
    public void tearDown() {
        TuyaSmartSdk.getEventBus().unregister(service);
    }

    /** The bytes a gateway sends: a frame whose payload is a return code and the data. */
    private ByteBuf gatewayFrame(FrameTypeEnum type, int code, String data) {
        // Payload layout: a four-byte big-endian return code, then the UTF-8 data, e.g. code 0
        // followed by the JSON text.
        ByteBuf payload = Unpooled.buffer().writeInt(code).writeBytes(data.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = new byte[payload.readableBytes()];
        payload.readBytes(bytes);
        // A channel holding only TuyaRequestHandler encodes the frame; readOutbound hands back the
        // encoded bytes.
        EmbeddedChannel encoder = new EmbeddedChannel(new TuyaRequestHandler(gw));
        encoder.writeOutbound(new TuyaFrame(type.type, bytes));
        return encoder.readOutbound();
    }

    private EmbeddedChannel gatewayLink() {
        // Order matters: inbound bytes pass through the resolve, heartbeat and response handlers
        // before the router reports to Service.
        return new EmbeddedChannel(new TuyaRequestHandler(gw), new TuyaMessageResolveHandler(),
                new HeartbeatHandler(), new TuyaResponseHandler(gw), new TuyaRouterHandler(service, gw));
    }

    @Test
    public void controlGoesOutAsFrameThatDecodesBack() {
        final EmbeddedChannel link = new EmbeddedChannel(new TuyaRequestHandler(gw));
        // Each request ControlModel sends is written into the link, so the encoded frame waits in
        // the link's outbound queue.
        ControlModel model = new ControlModel(request -> link.writeOutbound(request));
        SandO sando = new SandO();
        sando.setS(5);
        sando.setO(6);

        assertTrue(model.control("gw1", "dev1", KEY, Collections.<String, Object>singletonMap("1", true), sando));

        TuyaFrame frame = TuyaFrame.decode((ByteBuf) link.readOutbound());
        assertEquals(FrameTypeEnum.CONTROL.type, frame.getType());
        byte[] payload = frame.getPayload();
        // The version and s are read straight from the frame payload; only the rest is encrypted.
        assertEquals("3.2", IntranetUtils3_2.getVersionAndSR(payload).getVersion());
        assertEquals(5, IntranetUtils3_2.getVersionAndSR(payload).getS());
        byte[] aes = new byte[payload.length - 15];
        System.arraycopy(payload, 15, aes, 0, aes.length);
        // Everything after the first 15 payload bytes is handed to decryption with KEY.
        HDpResponse dp = IntranetUtils3_2.decryptControlBeanWithLocalKey3_2(aes, KEY);
        // The decrypted device id is gw1, the first argument to control, not dev1.
        assertEquals("gw1", dp.getDevId());
        assertEquals(true, dp.getDps().get("1"));
    }

    @Test
    public void replyReachesServiceAndEvent() {
        EmbeddedChannel link = gatewayLink();
        link.writeInbound(gatewayFrame(FrameTypeEnum.STATUS, 0, "{\"dps\":{\"1\":false}}"));
        // Closing the link after one status frame gives the full connect, receive, close sequence.
        link.close();

        assertEquals(Arrays.asList("connect gw1", "receive gw1", "close gw1"), service.calls);
        HResponse reply = service.replies.get(0);
        assertEquals(FrameTypeEnum.STATUS.type, reply.getType());
        // The reply's data is the text after the four-byte code.
        assertEquals("{\"dps\":{\"1\":false}}", new String(reply.getDataBinary(), StandardCharsets.UTF_8));
        assertEquals(1, service.events.size());
        assertEquals("gw1", service.events.get(0).getGwId());
        assertEquals(reply, service.events.get(0).getResponse());
    }

    @Test
    public void brokenFrameIsDroppedAndLinkGoesOn() {
        EmbeddedChannel link = gatewayLink();
        ByteBuf broken = gatewayFrame(FrameTypeEnum.STATUS, 0, "{\"broken\":1}");
        broken.setByte(20, broken.getByte(20) ^ 1); // the check no longer matches
        // The broken frame and a valid ACTIVE frame arrive in one buffer; only the broken one is
        // dropped.
        link.writeInbound(Unpooled.wrappedBuffer(broken, gatewayFrame(FrameTypeEnum.ACTIVE, 1, "x")));
        link.writeInbound(gatewayFrame(FrameTypeEnum.AP_CONFIG, 0, "y"));

        // The link stays open, and both later frames reach Service in order, the ACTIVE one with
        // code 1.
        assertTrue(link.isActive());
        assertEquals(2, service.replies.size());
        assertEquals(FrameTypeEnum.ACTIVE.type, service.replies.get(0).getType());
        assertEquals(1, service.replies.get(0).getCode());
        assertEquals(FrameTypeEnum.AP_CONFIG.type, service.replies.get(1).getType());
    }

    @Test
    public void broadcastReachesMonitorAsGateway() {
        final List<HgwBean> found = new ArrayList<>();
        // Each gateway the handler decodes from a datagram is added to found.
        EmbeddedChannel udp = new EmbeddedChannel(new UDPBroadcastHandler(found::add));
        String json = "{\"gwId\":\"gw9\",\"ip\":\"127.0.0.1\",\"version\":\"3.1\"}";
        EmbeddedChannel encoder = new EmbeddedChannel(new TuyaRequestHandler(gw));
        // A frame of type 0 carrying the gateway's JSON, encoded as a gateway would broadcast it.
        encoder.writeOutbound(new TuyaFrame(0, json.getBytes(StandardCharsets.UTF_8)));
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 6666);
        // Sender and recipient are the same local address, since only the packet content matters
        // to the handler.
        udp.writeInbound(new DatagramPacket((ByteBuf) encoder.readOutbound(), local, local));

        assertEquals(1, found.size());
        assertEquals("gw9", found.get(0).getGwId());
        assertEquals("127.0.0.1", found.get(0).getIp());
        assertEquals("3.1", found.get(0).getVersion());
    }

    @Test
    public void heartbeatsWhileActiveStopOnClose() throws Exception {
        HeartbeatHandler heartbeatHandler = new HeartbeatHandler();
        EmbeddedChannel link = new EmbeddedChannel(new TuyaRequestHandler(gw), heartbeatHandler);
        // Runs the heartbeat task the handler scheduled when the channel became active; its first
        // outbound frame must be HEART_BEAT.
        link.runScheduledPendingTasks();
        assertEquals(FrameTypeEnum.HEART_BEAT.type, TuyaFrame.decode((ByteBuf) link.readOutbound()).getType());

        // Reads the private field heartBeat by reflection, so renaming that field breaks this
        // test.
        Field field = HeartbeatHandler.class.getDeclaredField("heartBeat");
        field.setAccessible(true);
        ScheduledFuture<?> beats = (ScheduledFuture<?>) field.get(heartbeatHandler);
        assertFalse(beats.isCancelled());
        link.close();
        assertTrue(beats.isCancelled());
        // Once the link is closed the cancelled task sends no further frame.
        link.runScheduledPendingTasks();
        assertNull(link.readOutbound());
    }
}
