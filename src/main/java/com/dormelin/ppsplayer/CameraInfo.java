/*
 * Public mutable fields with no checks, any of which may be null.
 */
package com.dormelin.ppsplayer;

/**
 * The camera a player connects to: its id and the account it logs in with.
 */
public class CameraInfo {
    public String uid;
    public String username;
    public String password;
}
