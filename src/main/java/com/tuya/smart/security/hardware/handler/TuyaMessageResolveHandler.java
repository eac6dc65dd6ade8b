package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

/**
 * Only channelRead is overridden; other events keep the behaviour of ChannelHandlerAdapter.
 */
public class TuyaMessageResolveHandler extends ChannelHandlerAdapter{

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{8089, 1});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    @Override
    public native void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception;
}
