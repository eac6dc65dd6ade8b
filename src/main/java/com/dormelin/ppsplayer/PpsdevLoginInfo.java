/*
 * Plain public fields with no checks; a new instance holds nulls.
 */
package com.dormelin.ppsplayer;

/**
 * What ppsDevOpen logs in with: the camera's id, user and password.
 */
public class PpsdevLoginInfo {
    public String uid;
    public String username;
    public String password;
}
