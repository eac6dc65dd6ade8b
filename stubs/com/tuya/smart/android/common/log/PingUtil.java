// Stand-in for the maker's ping helper: checks on a worker thread whether a host answers
// (InetAddress.isReachable) and reports the round trip to a listener.
package com.tuya.smart.android.common.log;

import java.net.InetAddress;

public class PingUtil {
    /** The cloud's host: the cloud stand-in runs in this process, so its host is this machine. */
    public static final String DEFAULT_HOST = "localhost";
    public static final int DEFAULT_TIMEOUT = 1000;

    public interface PingListener {
        void onResult(PingBean pingBean);

        void onError(String error);
    }

    public static class PingBean {
        private final String host;
        private final boolean reachable;
        private final long timeMs;

        public PingBean(String host, boolean reachable, long timeMs) {
            this.host = host;
            this.reachable = reachable;
            this.timeMs = timeMs;
        }

        public String getHost() {
            return host;
        }

        public boolean isReachable() {
            return reachable;
        }

        public long getTimeMs() {
            return timeMs;
        }

        @Override
        public String toString() {
            return "PingBean{host=" + host + ", reachable=" + reachable + ", timeMs=" + timeMs + "}";
        }
    }

    public static void ping(final String host, final int timeoutMs, final PingListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    boolean reachable = InetAddress.getByName(host).isReachable(timeoutMs);
                    listener.onResult(new PingBean(host, reachable, System.currentTimeMillis() - start));
                } catch (Exception e) {
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }
        }, "ping");
        thread.setDaemon(true);
        thread.start();
    }
}
