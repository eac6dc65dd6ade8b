// Stand-in for the maker's request marker: a request a transfer model can send to a gateway.
package com.tuya.smart.android.mvp.bean;

public interface IRequest {
    String getGwId();

    int getType();
}
