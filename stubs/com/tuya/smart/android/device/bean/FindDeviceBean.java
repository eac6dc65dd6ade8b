// Stand-in for the maker's bean: the gateway ids a configuration found.
package com.tuya.smart.android.device.bean;

import java.util.ArrayList;

public class FindDeviceBean {
    private ArrayList<String> gwIds;

    public FindDeviceBean(ArrayList<String> gwIds) {
        this.gwIds = gwIds;
    }

    public ArrayList<String> getGwIds() {
        return gwIds;
    }
}
