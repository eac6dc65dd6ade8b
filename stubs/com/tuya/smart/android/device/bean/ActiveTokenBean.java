// Stand-in for the maker's bean: an activation token issued by the cloud.
package com.tuya.smart.android.device.bean;

public class ActiveTokenBean {
    private String token;

    public ActiveTokenBean() {
    }

    public ActiveTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
