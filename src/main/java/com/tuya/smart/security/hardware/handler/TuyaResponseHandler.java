/*
 * Turns each decoded frame from a gateway into an HResponse and logs it. It then posts the
 * response on the SDK event bus, tagged with this gateway's id, and passes the response, not the
 * frame, further down the pipeline. A TuyaRouterHandler placed after it therefore receives
 * HResponse objects and takes its direct path.
 */
package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

public class TuyaResponseHandler extends ChannelHandlerAdapter {

    private final static String TAG = "TuyaResponseHandler ggg";
    private final HgwBean mGw;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{5987, 1});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaResponseHandler(HgwBean gw) {
        this.mGw = gw;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Anything other than a TuyaFrame fails this cast, so this handler belongs after the stage
        // that decodes bytes into frames.
        TuyaFrame frame = (TuyaFrame) msg;
        HResponse response = frame.toResponse();
        L.d(TAG, "from " + mGw.getGwId() + " type " + response.getType() + " code " + response.getCode());
        TuyaSmartSdk.getEventBus().post(new HgwResponseEventModel(mGw.getGwId(), response));
        ctx.fireChannelRead(response);
    }
}
