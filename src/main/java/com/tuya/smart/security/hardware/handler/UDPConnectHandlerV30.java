/*
 * Listens on the UDP link used while a gateway is paired through its hotspot. Every frame in each
 * datagram is turned into an HResponse and posted on the SDK event bus with a null gateway id.
 * Unlike the broadcast handler, it accepts frames of any type. Read errors are logged and the
 * channel stays open.
 */
package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * 模块说明：
 * 网关配网时发送给网关AP信息
 */
public class UDPConnectHandlerV30 extends SimpleChannelInboundHandler {

    public final static String TAG = "UDPConnectHandlerV30" + "ggg";

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{8729, 8730, 8731});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public UDPConnectHandlerV30() {
        // Passing true has the base class release each datagram once messageReceived returns.
        super(true);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Only logs: nothing is closed or passed on, so one bad answer does not end the pairing
        // link.
        L.e(TAG, "answer not read: " + cause);
    }

    protected void messageReceived(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {
        ByteBuf content = packet.content();
        while (content.isReadable()) {
            TuyaFrame frame = TuyaFrame.decode(content);
            // One event is posted for each frame that decodes, so a datagram holding two good
            // frames posts twice.
            if (frame != null) {
                // the gateway's hotspot answers; the answer names no gateway id
                TuyaSmartSdk.getEventBus().post(new HgwResponseEventModel(null, frame.toResponse()));
            }
        }
    }

    @Override
    protected void messageReceived(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Narrows to DatagramPacket, so this handler fits only a datagram channel.
        messageReceived(ctx, (DatagramPacket) msg);
    }
}
