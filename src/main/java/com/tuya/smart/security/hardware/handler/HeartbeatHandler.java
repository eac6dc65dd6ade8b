package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatHandler extends ChannelHandlerAdapter {

    /**
     * Volatile so that a task set by one thread is seen by another thread that reads it.
     */
    private volatile ScheduledFuture<?> heartBeat;

    /** Seconds between two heartbeats. */
    private static final long HEART_BEAT_PERIOD = 10;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{9073, 9074, 9075});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        heartBeat = ctx.executor().scheduleAtFixedRate(new HeartBeat(ctx), 0, HEART_BEAT_PERIOD, TimeUnit.SECONDS);
        // the beats stop with the link
        ctx.channel().closeFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                heartBeat.cancel(false);
            }
        });
        ctx.fireChannelActive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // the gateway's answer to a heartbeat goes no further
        if (msg instanceof TuyaFrame && ((TuyaFrame) msg).getType() == FrameTypeEnum.HEART_BEAT.type) {
            return;
        }
        ctx.fireChannelRead(msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        if (heartBeat != null) {
            heartBeat.cancel(false);
        }
        ctx.fireExceptionCaught(cause);
    }

    /**
     * Runs with the context it was built with, not whichever context the handler sees later.
     */
    class HeartBeat implements Runnable {
        private ChannelHandlerContext mChannelHandlerContext;

        { // per instance: below Java 16 an inner class holds no static block
            // binds the native method bodies at class load
            fixHelper.fixfunc(new int[]{7723, 1});
            // never true at runtime
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        /**
         * Keeps the given context for run to use; no null check is made here.
         */
        public HeartBeat(ChannelHandlerContext ctx) {
            this.mChannelHandlerContext = ctx;
        }

        @Override
        public void run() {
            mChannelHandlerContext.writeAndFlush(new TuyaFrame(FrameTypeEnum.HEART_BEAT.type, null));
        }

    }
}
