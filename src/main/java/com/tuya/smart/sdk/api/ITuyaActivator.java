/*
 * All three calls take no arguments and return nothing, so whatever an attempt needs must be given
 * when it is created.
 */
package com.tuya.smart.sdk.api;

/**
 * One gateway activation attempt.
 */
public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
