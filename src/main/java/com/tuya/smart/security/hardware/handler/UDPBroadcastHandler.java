package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.service.IBroadcastMonitor;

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
        // true turns on auto-release: each message is released after messageReceived returns, so
        // the packet must not be kept past the call.
        super(true);
        this.mBroadcastMonitor = broadcastMonitor;
    }

    @Override
    public native void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception;

    /**
     * Typed overload; Netty only calls the Object version, since the superclass is declared raw.
     */
    protected native void messageReceived(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception;

    @Override
    protected native void messageReceived(ChannelHandlerContext ctx, Object msg) throws Exception;
}
