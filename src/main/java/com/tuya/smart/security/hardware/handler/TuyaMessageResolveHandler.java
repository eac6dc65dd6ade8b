package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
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
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf in = (ByteBuf) msg;
        try {
            // each read holds whole frames; a broken one is dropped and the rest still read
            while (in.isReadable()) {
                TuyaFrame frame = TuyaFrame.decode(in);
                if (frame != null) {
                    ctx.fireChannelRead(frame);
                } else {
                    L.e("TuyaMessageResolveHandler", "broken frame dropped");
                }
            }
        } finally {
            in.release();
        }
    }
}
