/*
 * Ends one device's configuration once its details have been pulled from the cloud. Either outcome
 * calls DeviceBindLoop.reportConfigSuccess for the same loop, so a failed pull costs only the
 * fresher data, never the success report.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * This result listener is tied to one GwDevResp and one gateway id. Both are fixed at
 * construction, so both outcome callbacks know which device the reply refers to.
 */
class PullDevInfoListener implements Business.ResultListener<ArrayList<GwDevResp>> {

    private static final String TAG = "PullDevInfoListener";
    /**
     * The loop whose reportConfigSuccess receives the result; each callback calls it exactly once.
     */
    final DeviceBindLoop this$0;
    final GwDevResp val$devResp;
    final String val$gwId;

    static {
        fixHelper.fixfunc(new int[]{9370, 9371, 9372, 9373});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Build a new instance per request, because the captured gwId and devResp cannot change.
     */
    PullDevInfoListener(DeviceBindLoop deviceBindLoop, GwDevResp devResp, String gwId) {
        this.this$0 = deviceBindLoop;
        this.val$devResp = devResp;
        this.val$gwId = gwId;
    }

    /**
     * Only the first element counts: a reply of [a, b] reports a, while a null or empty list
     * reports val$devResp.
     */
    @Override
    public void onSuccess(final BusinessResponse response, final ArrayList<GwDevResp> gwDevResps, final String apiName) {
        // The fresh copy from the cloud when there is one, else the one the loop already had.
        DeviceBindLoop.reportConfigSuccess(this$0,
                gwDevResps == null || gwDevResps.isEmpty() ? val$devResp : gwDevResps.get(0));
    }

    @Override
    public void onFailure(final BusinessResponse response, final ArrayList<GwDevResp> gwDevResps, final String apiName) {
        // The failure is only logged with the gateway id; the report below still uses val$devResp.
        L.e(TAG, "pull " + val$gwId + " failed: " + response.getErrorMsg());
        DeviceBindLoop.reportConfigSuccess(this$0, val$devResp);
    }
}
