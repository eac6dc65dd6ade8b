/*
 * Joins byte arrays and converts ints to and from four big-endian bytes, so that intToBytes2 and
 * bytesToInt2 round-trip each other.
 */
package com.tuya.smart.security.device.utils;

/**
 * Byte helpers of the LAN frames: joining arrays and 4-byte big-endian integers.
 */
public class ByteUtils {

    /**
     * This takes two passes: the first sums the lengths, the second copies each array in argument
     * order. For example, {1,2} and {3} give {1,2,3}.
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /** value as 4 bytes, high byte first. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The 4 bytes at offset, high byte first, as an int. */
    public static int bytesToInt2(byte[] src, int offset) {
        // Masking with 0xFF stops sign extension: without it, byte 0x80 would read as -128 and
        // fill the high bits.
        return ((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
    }
}
