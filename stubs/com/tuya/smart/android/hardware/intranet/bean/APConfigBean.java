// Stand-in for the maker's LAN bean: what an AP configuration sends to a gateway.
package com.tuya.smart.android.hardware.intranet.bean;

public class APConfigBean {
    private String ssId;
    private String password;
    private String token;
    private int securityType;

    public APConfigBean(String ssId, String password, String token, int securityType) {
        this.ssId = ssId;
        this.password = password;
        this.token = token;
        this.securityType = securityType;
    }

    public String getSsId() {
        return ssId;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public int getSecurityType() {
        return securityType;
    }

    @Override
    public String toString() {
        return "APConfigBean{ssId=" + ssId + ", securityType=" + securityType + "}";
    }
}
