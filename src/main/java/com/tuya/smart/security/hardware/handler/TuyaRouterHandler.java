/*
 * Reports one gateway link's lifecycle and incoming data to an ITCPConnect. When the link becomes
 * active, onConnect is called with the channel. Each read reaches onReceive as an HResponse,
 * whether it arrives already converted or as a raw TuyaFrame. An outbound close reports onClose
 * before the close goes on, and an error is logged and ends in closing the link.
 */
package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.service.ITCPConnect;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class TuyaRouterHandler extends ChannelHandlerAdapter {

    private final static String TAG = "TuyaRouterHandler ggg";
    private final HgwBean mGw;
    private ITCPConnect mTCPConnect;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{8266, 8267, 8268, 8269, 8270, 8271});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The same gateway bean is passed to every listener call, so the listener can tell which link
     * an event belongs to.
     */
    public TuyaRouterHandler(ITCPConnect TCPConnect, HgwBean gw) {
        this.mTCPConnect = TCPConnect;
        this.mGw = gw;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        L.d(TAG, "connected " + mGw.getGwId());
        // The listener is told first, and only then does the activation event go on to later
        // handlers.
        mTCPConnect.onConnect(mGw, ctx.channel());
        ctx.fireChannelActive();
    }

    private void channelReadNew(ChannelHandlerContext ctx, Object msg) {
        mTCPConnect.onReceive(mGw, (HResponse) msg);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // a TuyaResponseHandler ahead has made the frame a response already; else it is done here
        if (msg instanceof HResponse) {
            // Neither read path fires the message further, so inbound data ends at this handler.
            channelReadNew(ctx, msg);
        } else {
            channelReadOld(ctx, msg);
        }
    }

    public void channelReadOld(ChannelHandlerContext ctx, Object msg) throws Exception {
        // This path converts here when no TuyaResponseHandler sits ahead; unlike that handler, it
        // posts nothing on the event bus.
        mTCPConnect.onReceive(mGw, ((TuyaFrame) msg).toResponse());
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        L.d(TAG, "closed " + mGw.getGwId());
        // onClose runs before the close is passed on with the caller's promise.
        mTCPConnect.onClose(mGw);
        ctx.close(promise);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        L.e(TAG, "link to " + mGw.getGwId() + " failed: " + cause);
        // The error is not passed further; the link is closed instead.
        ctx.close();
    }
}
