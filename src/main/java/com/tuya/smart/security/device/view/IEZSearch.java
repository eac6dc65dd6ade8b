/*
 * Lets a search view be started, stopped and torn down on destroy.
 */
package com.tuya.smart.security.device.view;

/**
 * 搜索提示
 */
public interface IEZSearch {
    void stopSearch();

    void startSearch();

    void onDestroy();
}
