/*
 * Four distinct int codes, 1 to 4, naming kinds of control failure, meant to be compared by value.
 */
package com.tuya.smart.security.device.model;

/**
 * Why a control command failed, as CloudControlModel logs it beside the error code it answers.
 */
public class EventBusErrorCode {
    public static final int SendFailure = 1;
    public static final int Never_Connect_Error = 2;
    public static final int Commit_Time_Out = 3;
    public static final int PAYLOAD_TYPE = 4;
}
