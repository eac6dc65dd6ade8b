/*
 * Holds one process-wide map from string keys to SandO values, reached through a lazily created
 * singleton. Every read, write and clear locks on the map itself, so calls from several threads
 * never run inside the HashMap at the same time.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.bean.SandO;

import java.util.HashMap;

public class SandRMap {

    private HashMap<String, SandO> mSandRHashMap = new HashMap<>(10);

    static {
        // The packer's binder; it binds nothing now that the methods have Java bodies
        fixHelper.fixfunc(new int[]{9090, 9091, 9092});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Double-checked creation: because ourInstance is volatile, the first null check skips the
     * lock once it is set, and the second check inside the lock stops two threads from each
     * building an instance.
     */
    public static SandRMap getInstance() {
        if (ourInstance == null) {
            synchronized (SandRMap.class) {
                if (ourInstance == null) {
                    ourInstance = new SandRMap();
                }
            }
        }
        return ourInstance;
    }

    private SandRMap() {
    }

    public void put(String key, SandO sandRBean) {
        synchronized (mSandRHashMap) {
            // A put on an existing key replaces the old value.
            mSandRHashMap.put(key, sandRBean);
        }
    }

    public SandO get(String key) {
        synchronized (mSandRHashMap) {
            // Returns null both for a key that was never put and for a key stored with a null
            // value.
            return mSandRHashMap.get(key);
        }
    }

    private static volatile SandRMap ourInstance = null;


    /**
     * Empties the map but keeps the singleton, so later puts and gets still work.
     */
    public void onDestroy() {
        synchronized (mSandRHashMap) {
            mSandRHashMap.clear();
        }
    }

}
