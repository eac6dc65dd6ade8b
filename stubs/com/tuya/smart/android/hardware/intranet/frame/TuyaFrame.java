// Stand-in for the maker's LAN frame. On the wire, big-endian:
// prefix 0x000055AA | sequence (4) | type (4) | length (4) = payload + 8 | payload | CRC32 (4) of
// every byte before it | suffix 0x0000AA55. TuyaRequestHandler writes it; decode reads it back.
// A gateway's reply puts a 4-byte return code ahead of its data (toResponse).
package com.tuya.smart.android.hardware.intranet.frame;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class TuyaFrame {
    public static final int PREFIX = 0x000055AA;
    public static final int SUFFIX = 0x0000AA55;
    /** prefix, sequence, type and length */
    public static final int HEAD_LENGTH = 16;
    /** CRC and suffix */
    public static final int TAIL_LENGTH = 8;

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private int seq;
    private int type;
    private byte[] payload;

    /** A new outgoing frame, numbered by the next sequence. */
    public TuyaFrame(int type, byte[] payload) {
        this(SEQUENCE.incrementAndGet(), type, payload);
    }

    public TuyaFrame(int seq, int type, byte[] payload) {
        this.seq = seq;
        this.type = type;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** Reads this frame as a gateway's reply: a 4-byte return code (0 is success), then the data. */
    public HResponse toResponse() {
        ByteBuf buf = Unpooled.wrappedBuffer(payload);
        int code = buf.readInt();
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        return new HResponse(type, code, data);
    }

    /** CRC32 of length bytes of buf from index, as the frame's check carries it. */
    public static int crc32(ByteBuf buf, int index, int length) {
        byte[] bytes = new byte[length];
        buf.getBytes(index, bytes);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }

    /**
     * Reads the next frame of in. Bytes before a prefix are skipped. A frame cut short, or whose
     * check or suffix is wrong, gives null: its prefix is skipped (all of in when nothing follows),
     * so the next call goes on with what comes after.
     */
    public static TuyaFrame decode(ByteBuf in) {
        while (in.readableBytes() >= 4 && in.getInt(in.readerIndex()) != PREFIX) {
            in.skipBytes(1);
        }
        if (in.readableBytes() < HEAD_LENGTH + TAIL_LENGTH) {
            in.skipBytes(in.readableBytes());
            return null;
        }
        int start = in.readerIndex();
        int length = in.getInt(start + 12);
        if (length < TAIL_LENGTH || length > in.readableBytes() - HEAD_LENGTH) {
            in.skipBytes(4);
            return null;
        }
        int payloadLength = length - TAIL_LENGTH;
        int crc = in.getInt(start + HEAD_LENGTH + payloadLength);
        int suffix = in.getInt(start + HEAD_LENGTH + payloadLength + 4);
        if (suffix != SUFFIX || crc != crc32(in, start, HEAD_LENGTH + payloadLength)) {
            in.skipBytes(4);
            return null;
        }
        byte[] payload = new byte[payloadLength];
        in.getBytes(start + HEAD_LENGTH, payload);
        TuyaFrame frame = new TuyaFrame(in.getInt(start + 4), in.getInt(start + 8), payload);
        in.skipBytes(HEAD_LENGTH + length);
        return frame;
    }
}
