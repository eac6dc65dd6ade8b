package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Declared raw, so Netty calls encode with an Object, and the TuyaFrame overload is not an
 * override Netty calls itself.
 */
public class TuyaRequestHandler extends MessageToByteEncoder {

    private final HgwBean mGw;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{8333, 8334});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaRequestHandler(HgwBean gw) {
        this.mGw = gw;
    }

    /**
     * An overload, not an override: it is reached only by an explicit call.
     */
    protected native void encode(ChannelHandlerContext ctx, TuyaFrame frame, ByteBuf out);

    @Override
    protected native void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception;
}
