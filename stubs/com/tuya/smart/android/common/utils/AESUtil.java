// Stand-in for the maker's AES helper, doing real AES with javax.crypto: the algorithm and key are
// set first; text is encrypted to hex, to Base64 or to raw bytes, and decrypted back.
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private String mAlgo = "AES";
    private byte[] mKeyValue;

    public void setALGO(String algo) {
        mAlgo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        mKeyValue = keyValue;
    }

    private byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(mAlgo);
        cipher.init(mode, new SecretKeySpec(mKeyValue, "AES"));
        return cipher.doFinal(data);
    }

    /** Encrypts text; the result is hex. */
    public String encrypt(String data) throws Exception {
        byte[] bytes = encryptWithBytes(data);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Decrypts the hex that encrypt gives. */
    public String decrypt(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return decrypt(bytes);
    }

    public byte[] encryptWithBytes(String data) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8));
    }

    public String decrypt(byte[] data) throws Exception {
        return new String(crypt(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    public String encryptWithBase64(String data) throws Exception {
        return Base64.getEncoder().encodeToString(encryptWithBytes(data));
    }

    public String decryptWithBase64(String data) throws Exception {
        return decrypt(Base64.getDecoder().decode(data));
    }
}
