package com.tuya.smart.sdk.builder;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;

/**
 * Takes the same constructor as EZConfigBuilder. Only build() differs, and it is native.
 */
public class MultiEZConfigBuilder extends EZConfigBuilder {

    static {
        fixHelper.fixfunc(new int[]{8237, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public MultiEZConfigBuilder(Context context) {
        super(context);
    }

    @Override
    public native IConfig build();
}
