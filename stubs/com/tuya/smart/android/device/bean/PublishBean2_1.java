// Stand-in for the maker's bean: a protocol 2.1 control message wrapping its control bean.
package com.tuya.smart.android.device.bean;

public class PublishBean2_1 {
    private CloudControlBean2_1 data;
    private int protocol;
    private long t;

    public CloudControlBean2_1 getData() {
        return data;
    }

    public void setData(CloudControlBean2_1 data) {
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
