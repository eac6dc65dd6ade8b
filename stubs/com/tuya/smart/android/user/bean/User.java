// Stand-in for the maker's signed-in user bean.
package com.tuya.smart.android.user.bean;

/**
 * Only three fields; the SDK's user bean carries more.
 */
public class User {
    private String uid;
    private String username;
    private String sid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
