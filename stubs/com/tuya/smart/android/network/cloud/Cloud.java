// Stand-in for the cloud: an in-process store behind the network layer. Each domain registers its
// APIs by name; an API reads its parameters, reads or writes the store and returns the result
// that the network layer hands back as JSON, or throws CloudError for an error reply.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Cloud {

    public interface Api {
        Object call(Map<String, Object> params) throws CloudError;
    }

    public static class CloudError extends Exception {
        public final String code;

        public CloudError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Api> APIS = new ConcurrentHashMap<>();

    static {
        ShareApis.install();
        GroupApis.install();
        ActivatorApis.install();
        DeviceApis.install();
        FirmwareApis.install();
    }

    private Cloud() {
    }

    public static void register(String apiName, Api api) {
        APIS.put(apiName, api);
    }

    /** Answers one request; the whole store is guarded by this class's lock. */
    public static synchronized BusinessResponse call(String apiName, Map<String, Object> params) {
        BusinessResponse response = new BusinessResponse();
        response.setApiName(apiName);
        Api api = APIS.get(apiName);
        try {
            if (api == null) {
                throw new CloudError("API_NOT_FOUND", "no such api: " + apiName);
            }
            Object result = api.call(params);
            response.setSuccess(true);
            response.setResult(result == null ? null : JSON.toJSONString(result));
        } catch (CloudError e) {
            response.setSuccess(false);
            response.setErrorCode(e.code);
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }
}
