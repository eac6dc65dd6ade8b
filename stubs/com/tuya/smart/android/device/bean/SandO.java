// Stand-in for the maker's bean: the s and o sequence numbers a LAN frame of protocol 3.2 carries.
package com.tuya.smart.android.device.bean;

public class SandO {
    private int s;
    private int o;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }
}
