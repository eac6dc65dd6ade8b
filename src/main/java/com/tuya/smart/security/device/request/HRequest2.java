/*
 * Holds one outgoing local-network request: gateway, user and device ids, a timestamp, the frame
 * type code and the payload bytes. IntranetUtils3_2 sets gwId, uid and type when it builds the
 * request, then replaces data twice: first with the sealed body, then with the full framed bytes.
 */
package com.tuya.smart.security.device.request;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.mvp.bean.IRequest;

public class HRequest2 implements IRequest {
    public long t;
    public String gwId;
    public String uid;
    public String devId;

    /**
     * setData stores the given array itself rather than a copy, so later changes to that array
     * show through getData.
     */
    public byte[] data;
    public int type;

    static {
        fixHelper.fixfunc(new int[]{9167, 9168, 9169, 9170, 9171, 9172, 9173, 9174, 9175, 9176, 9177, 9178});
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
