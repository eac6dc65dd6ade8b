/*
 * Maps control and publish beans to and from the AES-sealed forms of several protocol versions,
 * all under a gateway's local key. The base form uses AESUtil string encrypt and decrypt, 2.0 and
 * 2.1 use the Base64 variants, and 2.2 works on raw bytes. Every helper builds a fresh AESUtil
 * from the key's default-charset bytes. On an empty key or a thrown exception, each method either
 * leaves its input unchanged or returns null, as noted per method.
 */
package com.tuya.smart.security.device.utils;

import a.does.not.Exists0;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;

public class PublishMapper {
    public PublishMapper() {
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The data stays plain here; encryptPublishWithLocalKey seals it afterwards in place.
     */
    public static PublishBean buildPublishBean(String gwId, long timestamp, String pv, int protocol, String data) {
        PublishBean publishBean = new PublishBean();
        publishBean.setPv(pv);
        publishBean.setT(timestamp);
        publishBean.setGwId(gwId);
        publishBean.setProtocol(protocol);
        publishBean.setData(data);
        return publishBean;
    }

    /**
     * Returns the same bean in every case. Plain data is left in place when the key is empty or
     * encryption throws.
     */
    public static PublishBean encryptPublishWithLocalKey(PublishBean publishBean, String localKey) {
        String unEncryptedData = publishBean.getData();
        String LOCALKEY = localKey;
        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());
            try {
                String encryptedData = aesUtil.encrypt(unEncryptedData);
                publishBean.setData(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return publishBean;
    }

    /**
     * Unlike the encrypt side, a decrypt failure returns null. An empty key, however, returns the
     * bean still holding its sealed data.
     */
    public static PublishBean decryptPublishWithLocalKey(PublishBean publishBean, String localKey) {
        String unEncryptedData = publishBean.getData();
        String LOCALKEY = localKey;
        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());
            try {
                String encryptedData = aesUtil.decrypt(unEncryptedData);
                publishBean.setData(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return publishBean;
    }

    /**
     * Serialises the whole PublishBean2_1, nulls included, and returns Base64 cipher text. It
     * returns null on an empty key or a failure rather than plain text.
     */
    public static String encryptPublishWithLocalKey2_1(PublishBean2_1 publishBean, String localKey) {
        String unEncryptedData = JSONObject.toJSONString(publishBean, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        String LOCALKEY = localKey;
        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());
            try {

                return aesUtil.encryptWithBase64(unEncryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Inverse of encryptPublishWithLocalKey2_1: Base64 decode and decrypt, then parse. Returns
     * null on an empty key, a bad cipher text or unparsable JSON.
     */
    public static PublishBean2_1 decryptPublishWithLocalKey2_1(String aesStr, String localKey) {
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                String decryptedData = aesUtil.decryptWithBase64(aesStr);
                return JSONObject.parseObject(decryptedData, PublishBean2_1.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The control bean is nested as data; encryptPublishWithLocalKey2_1 serialises this whole
     * bean, protocol and t included.
     */
    public static PublishBean2_1 buildPublishBean2_1(long timestamp, int protocol, CloudControlBean2_1 controlBean) {
        PublishBean2_1 bean = new PublishBean2_1();
        bean.setData(controlBean);
        bean.setProtocol(protocol);
        bean.setT(timestamp);
        return bean;
    }

    /**
     * Same in-place pattern as encryptPublishWithLocalKey, for an HRequest. It uses string encrypt
     * without Base64 and leaves data plain on an empty key or a failure.
     */
    public static HRequest encryptRequestWithLocalKey(HRequest hRequest, String localKey) {
        String unEncryptedData = hRequest.getData();
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                String encryptedData = aesUtil.encrypt(unEncryptedData);
                hRequest.setData(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hRequest;
    }

    /**
     * The 2.0 form: Base64 cipher text, which decryptControlBeanWithLocalKey2_0 reads on the
     * receiving side.
     */
    public static HRequest encryptRequestWithLocalKey2_0(HRequest hRequest, String localKey) {
        String unEncryptedData = hRequest.getData();
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                String encryptedData = aesUtil.encryptWithBase64(unEncryptedData);
                hRequest.setData(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hRequest;
    }

    /**
     * Used by the 3.1 path in IntranetUtils3_2. Returns null on an empty key, a bad Base64 or AES
     * body, or JSON that does not map to HDpResponse.
     */
    public static HDpResponse decryptControlBeanWithLocalKey2_0(String aesStr, String localKey) {
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                String decryptedData = aesUtil.decryptWithBase64(aesStr);
                return JSONObject.parseObject(decryptedData, HDpResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Builds the text data=<data>||lpv=<sign>||<key>, takes MD5.md5 of it and keeps characters 8
     * to 23 of the lowercased result, 16 in all. For example, data X, sign 3.1 and key k hash
     * data=X||lpv=3.1||k. The slice is compared with the first 16 characters of a 3.1 response.
     */
    public static String generateIntranetSignature2_0(String sign, String data, String localKey) {
        String s = "data=" + data + "||lpv=" + sign + "||" + localKey;
        String md5 = MD5.md5(s);
        return (md5 == null) ? null : md5.toLowerCase().substring(8, 24);
    }

    /**
     * Same shape as buildPublishBean2_1; the result goes to encryptPublishWithLocalKey2_2.
     */
    public static PublishBean2_2 buildPublishBean2_2(long timestamp, int protocol, CloudControlBean2_2 controlBean) {
        PublishBean2_2 bean = new PublishBean2_2();
        bean.setData(controlBean);
        bean.setProtocol(protocol);
        bean.setT(timestamp);
        return bean;
    }

    /**
     * Serialises with nulls kept and returns raw cipher bytes with no Base64. Returns null on an
     * empty key or a failure.
     */
    public static byte[] encryptPublishWithLocalKey2_2(PublishBean2_2 publishBean, String localKey) {
        String unEncryptedData = JSONObject.toJSONString(publishBean, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                return aesUtil.encryptWithBytes(unEncryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    /**
     * Byte-level inverse of encryptPublishWithLocalKey2_2, opened the same way as
     * IntranetUtils3_2.decryptControlBeanWithLocalKey3_2. Returns null on an empty key or any
     * decrypt or parse error.
     */
    public static PublishBean2_2 decryptPublishWithLocalKey2_2(byte[] aesBt, String localKey) {
        String LOCALKEY = localKey;

        if (!TextUtils.isEmpty(LOCALKEY)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(LOCALKEY.getBytes());

            try {
                String decryptedData = aesUtil.decrypt(aesBt);
                return JSONObject.parseObject(decryptedData, PublishBean2_2.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
