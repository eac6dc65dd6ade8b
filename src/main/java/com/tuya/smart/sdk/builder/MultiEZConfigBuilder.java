package com.tuya.smart.sdk.builder;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.security.device.connect.MultiEZConfig;

/**
 * Takes the same constructor as EZConfigBuilder. Only build() differs: it builds a MultiEZConfig.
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
    public IConfig build() {
        final IConfig config = new MultiEZConfig(this);
        // The config searches; the builder broadcasts SSID, password and token while it runs.
        return new IConfig() {
            @Override
            public void start() {
                startConnect();
                config.start();
            }

            @Override
            public void cancel() {
                stopConnect();
                config.cancel();
            }

            @Override
            public void onDestroy() {
                stopConnect();
                config.onDestroy();
            }
        };
    }
}
