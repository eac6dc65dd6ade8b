/*
 * Plain int fields, all 0 in a new instance; that is what SetAlarmRunnable sends when alarmtype or
 * sensitivity is missing.
 */
package com.dormelin.ppsplayer;

/**
 * A camera's motion alarm: on (1) or off (0), its type and its sensitivity (see
 * CameraPlayer.SET_ALARM_SENSITIVY_*). ppsdevGetAlarmCfg fills one in place.
 */
public class PpsdevAlarmCfg {
    public int enable;
    public int alarmtype;
    public int sensitivity;
}
