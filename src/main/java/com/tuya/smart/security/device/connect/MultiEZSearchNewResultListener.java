/*
 * Receives the result of one gateway-list request and always hands it to
 * MultiEZSearchNew.onGwListResult, so the polling loop continues whether the request succeeds or
 * fails.
 */
package com.tuya.smart.security.device.connect;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

class MultiEZSearchNewResultListener implements Business.ResultListener<ArrayList<GwDevResp>> {
    final MultiEZSearchNew search;
    final GwDevResp devResp;
    final String gwId;

    MultiEZSearchNewResultListener(MultiEZSearchNew search, GwDevResp devResp, String gwId) {
        this.search = search;
        this.devResp = devResp;
        this.gwId = gwId;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
        // On failure, null is passed instead of any partial result. checkDevList returns at once
        // on null, but the next round is still scheduled.
        search.onGwListResult(null);
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
        // bizResult may be null or empty, and checkDevList treats either case as nothing found.
        search.onGwListResult(bizResult);
    }

}
