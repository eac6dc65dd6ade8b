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

    public byte[] data;
    public int type;

    static {
        fixHelper.fixfunc(new int[]{9167, 9168, 9169, 9170, 9171, 9172, 9173, 9174, 9175, 9176, 9177, 9178});
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public native long getT() ;

    public native void setT(long t) ;

    public native String getGwId() ;

    public native void setGwId(String gwId) ;

    public native String getUid() ;

    public native void setUid(String uid) ;

    public native String getDevId() ;

    public native void setDevId(String devId) ;

    public native byte[] getData() ;

    public native void setData(byte[] data) ;

    public native int getType() ;

    public native void setType(int type) ;
}
