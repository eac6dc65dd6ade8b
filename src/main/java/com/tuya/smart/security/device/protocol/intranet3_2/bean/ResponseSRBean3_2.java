/*
 * A plain holder with setters that do no checks, so version stays null and s and o stay 0 until
 * set.
 */
package com.tuya.smart.security.device.protocol.intranet3_2.bean;

/**
 * The head of a protocol 3.2 LAN frame: its version and its s and o sequence numbers.
 */
public class ResponseSRBean3_2 {
    private String version;
    /**
     * Since s and o are ints, a value that was never set cannot be told apart from 0.
     */
    private int s;
    private int o;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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
