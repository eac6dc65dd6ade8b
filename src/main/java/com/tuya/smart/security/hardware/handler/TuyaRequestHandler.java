/*
 * Turns outgoing messages into bytes for one gateway's link. The Object form of encode accepts an
 * HRequest, whose string data is sent as UTF-8 bytes, an HRequest2, whose data goes in unchanged,
 * or a ready TuyaFrame; anything else fails the cast. Each message is logged with the gateway id.
 * The typed encode then writes it as prefix, sequence, type, length, payload, CRC and suffix.
 */
package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.security.device.request.HRequest2;
import com.tuya.smart.security.hardware.config.CharsetConfig;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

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

    protected void encode(ChannelHandlerContext ctx, TuyaFrame frame, ByteBuf out) {
        byte[] payload = frame.getPayload();
        // start is kept because out may already hold bytes from earlier frames, and the CRC must
        // cover only this frame.
        int start = out.writerIndex();
        out.writeInt(TuyaFrame.PREFIX);
        out.writeInt(frame.getSeq());
        out.writeInt(frame.getType());
        // The length counts the payload plus the tail written after it, so a 10-byte payload gives
        // 10 + TAIL_LENGTH.
        out.writeInt(payload.length + TuyaFrame.TAIL_LENGTH);
        out.writeBytes(payload);
        // The CRC covers this frame from the prefix through the payload, but not the CRC or the
        // suffix.
        out.writeInt(TuyaFrame.crc32(out, start, out.writerIndex() - start));
        out.writeInt(TuyaFrame.SUFFIX);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        TuyaFrame frame;
        if (msg instanceof HRequest) {
            HRequest request = (HRequest) msg;
            frame = new TuyaFrame(request.getType(), request.getData().getBytes(CharsetConfig.UTF_8));
        } else if (msg instanceof HRequest2) {
            HRequest2 request = (HRequest2) msg;
            frame = new TuyaFrame(request.getType(), request.getData());
        } else {
            frame = (TuyaFrame) msg;
        }
        L.d("TuyaRequestHandler", "to " + mGw.getGwId() + " type " + frame.getType() + " seq " + frame.getSeq());
        encode(ctx, frame, out);
    }
}
