/*
 * Reads gateway broadcasts from a UDP channel. Each datagram may hold several frames. A frame of
 * type FrameTypeConfig.UDP carries a JSON gateway description, which is parsed into an HgwBean and
 * handed to the IBroadcastMonitor. Frames of other types, and frames that fail to decode, are
 * skipped without notice.
 */
package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.service.IBroadcastMonitor;
import com.tuya.smart.security.hardware.config.CharsetConfig;
import com.tuya.smart.security.hardware.config.FrameTypeConfig;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * 模块说明：接受广播消息的UDPHandler
 */
public class UDPBroadcastHandler extends SimpleChannelInboundHandler {

    public final static String TAG = "UDPBroadcastHandler" + "ggg";

    private IBroadcastMonitor mBroadcastMonitor;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{9592, 9593, 9594});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public UDPBroadcastHandler(IBroadcastMonitor broadcastMonitor) {
        // Passing true makes the base class release each datagram after messageReceived returns,
        // so its buffer must not be kept beyond the call.
        super(true);
        this.mBroadcastMonitor = broadcastMonitor;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // one bad datagram does not stop the listening
        L.e(TAG, "broadcast not read: " + cause);
    }

    protected void messageReceived(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {
        ByteBuf content = packet.content();
        while (content.isReadable()) {
            TuyaFrame frame = TuyaFrame.decode(content);
            if (frame != null && frame.getType() == FrameTypeConfig.UDP) {
                // The payload is read as UTF-8 JSON and mapped onto HgwBean's fields; if fastjson
                // cannot parse it, the exception leaves the loop, so later frames in that datagram
                // are not read.
                HgwBean gw = JSONObject.parseObject(new String(frame.getPayload(), CharsetConfig.UTF_8), HgwBean.class);
                mBroadcastMonitor.onReceiveBroadcast(gw);
            }
        }
    }

    @Override
    protected void messageReceived(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Netty calls this Object form, which narrows the message to DatagramPacket, so this
        // handler belongs only on a datagram channel.
        messageReceived(ctx, (DatagramPacket) msg);
    }
}
