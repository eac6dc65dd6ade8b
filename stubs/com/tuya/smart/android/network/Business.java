// Stand-in for the maker's network layer. Requests go to the in-process cloud stand-in
// (network.cloud.Cloud) instead of a server; the reply comes back on the main looper, like a
// network reply, its JSON result parsed with fastjson into the type the caller asks for.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.Cloud;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.lang.reflect.Type;
import java.util.Map;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean mDestroyed;

    /**
     * Sends apiName with params; the listener hears success with the result as type, or failure
     * with the cloud's error code and message. Nothing is heard after onDestroy.
     */
    @SuppressWarnings("unchecked")
    protected <T> void asyncRequest(final String apiName, final Map<String, Object> params, final Type type,
                                    final ResultListener<T> listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                // The cloud call itself runs on the main looper here. A real network call could
                // not run there, since Android refuses network work on the main thread.
                BusinessResponse response = Cloud.call(apiName, params);
                if (listener == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    listener.onFailure(response, null, apiName);
                    return;
                }
                T result = response.getResult() == null ? null : (T) JSON.parseObject(response.getResult(), type);
                listener.onSuccess(response, result, apiName);
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
