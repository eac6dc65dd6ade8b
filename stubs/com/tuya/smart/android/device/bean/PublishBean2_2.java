// Stand-in for the maker's bean: a protocol 2.2 control message wrapping its control bean.
package com.tuya.smart.android.device.bean;

public class PublishBean2_2 {
    private CloudControlBean2_2 data;
    private int protocol;
    private long t;

    public CloudControlBean2_2 getData() {
        return data;
    }

    public void setData(CloudControlBean2_2 data) {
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
