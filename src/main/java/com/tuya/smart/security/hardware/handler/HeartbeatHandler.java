package com.tuya.smart.security.hardware.handler;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;

public class HeartbeatHandler extends ChannelHandlerAdapter {

    /**
     * Volatile so that a task set by one thread is seen by another thread that reads it.
     */
    private volatile ScheduledFuture<?> heartBeat;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{9073, 9074, 9075});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    @Override
    public native void channelActive(ChannelHandlerContext ctx) throws Exception;

    @Override
    public native void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception;

    @Override
    public native void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception;

    /**
     * Runs with the context it was built with, not whichever context the handler sees later.
     */
    class HeartBeat implements Runnable {
        private ChannelHandlerContext mChannelHandlerContext;

        static {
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
        public native void run();

    }
}
