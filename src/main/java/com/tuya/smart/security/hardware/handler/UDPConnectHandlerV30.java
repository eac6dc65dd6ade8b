package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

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
        // Auto-release is on: each datagram is released once messageReceived returns, so retain it
        // to use it later.
        super(true);
    }

    @Override
    public native void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception;

    /**
     * Netty calls only the Object overload, because the superclass type is left raw.
     */
    protected native void messageReceived(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception;

    @Override
    protected native void messageReceived(ChannelHandlerContext ctx, Object msg) throws Exception;
}
