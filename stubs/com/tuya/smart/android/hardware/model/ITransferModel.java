// Stand-in for the maker's LAN transfer: sends a request to the gateway it names.
package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.mvp.bean.IRequest;

public interface ITransferModel {
    /** Returns false when the request could not be handed to the gateway's link. */
    boolean send(IRequest request);
}
