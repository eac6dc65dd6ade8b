/*
 * Holds one static helper that digests the text and then writes two hex digits per byte.
 */
package com.tuya.smart.security.device.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class MD5 {

    /** The MD5 of text's UTF-8 bytes as 32 lower-case hex digits, or null if MD5 is missing. */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException, which the catch does not handle.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The %02x format keeps the leading zero, so byte 0x0a gives "0a" and 16 bytes
                // always give 32 characters; the & 0xff first turns negative bytes into 0 to 255.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
