/*
 * Finds gateways that joined during EZ configuration by two routes: the ids the LAN listener
 * found, and a cloud query by token. sendToken stores the token and resets the per-search state.
 * connects2 starts the broadcast and queues the first query, and handleMessage receives the
 * query's answer on the same handler. Both routes end in reportActiveGW, which hands each id to
 * the one ActiveGWListener at most once per search. mStopped is shared by every path and blocks
 * new queries, loops and reports once stopSearch has run.
 */
package com.tuya.smart.security.device.link;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.ECBindModel;
import com.tuya.smart.security.device.view.IEZSearch;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the searches for gateways being configured. It holds the EZ sender (mBaseExternal), the
 * listener of the LAN search (mBaseListener) and the ActiveGWListener that hears each gateway
 * found, once per search. It polls the cloud for the gateways that joined with the token: each
 * REQUEST_GET_TOKEN_REGISTER_SERVER asks once, and each answer posts
 * MESSAGE_GET_GW_LIST_GO_NEXT_LOOP (23) a second later, left unhandled here so that the subclass
 * decides whether to go on.
 */
public abstract class BaseECSearch extends BasePresenter implements IEZSearch {
    private static final String TAG = "BaseECSearch";

    /**
     * Asks the cloud for the gateways that joined with the token. Distinct from the codes of
     * ECBindModel and from 23.
     */
    protected static final int REQUEST_GET_TOKEN_REGISTER_SERVER = 22;
    private static final int MESSAGE_GET_GW_LIST_GO_NEXT_LOOP = 23;
    private static final long LOOP_INTERVAL = 1000L;

    /**
     * Hears each gateway a search found.
     */
    public interface ActiveGWListener {
        void activeGW(String gwId);
    }

    /**
     * Hears the LAN search: a gateway found, or the search failing.
     */
    public interface BaseListener {
        void devFindSuccess();

        void configFailure(String error);
    }

    /**
     * Sends the EZ broadcast through the LAN service: first the token, then SSID and password.
     */
    public class BaseExternal {
        public void sendToken(BaseTempBean bean, String password) {
            // handleMessage skips the query while mToken is empty, so connects2 only polls after
            // this call.
            mToken = bean.getToken();
            mStopped = false;
            // Clearing here lets a new token report gateway ids that an earlier search already
            // reported.
            mReported.clear();
        }

        public void connects2(String password, String ssid) {
            // connects2 takes the password first, but the broadcast takes the SSID first, so
            // callers must keep that order.
            TuyaSmartHardwareManager.getInstance().startEZBroadcast(ssid, password, mToken);
            mHandler.sendEmptyMessage(REQUEST_GET_TOKEN_REGISTER_SERVER);
        }

        public void stopConnect() {
            // Stops only the broadcast; the cloud polling goes on until stopSearch sets mStopped.
            TuyaSmartHardwareManager.getInstance().stopEZBroadcast();
        }
    }

    protected BaseExternal mBaseExternal;
    protected BaseListener mBaseListener;
    private ActiveGWListener mActiveGWListener;
    private final ECBindModel mTokenModel;
    private String mToken;
    private boolean mStopped;
    /**
     * Ids already handed to the listener; Set.add returning false marks a repeat.
     */
    private final Set<String> mReported = new HashSet<>();

    public BaseECSearch(Context context) {
        super(context);
        // Handing mHandler to the model lets its query results arrive as
        // WHAT_GET_GW_LIST_BY_TOKEN_* messages in handleMessage.
        mTokenModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        mBaseExternal = new BaseExternal();
        mBaseListener = new BaseListener() {
            @Override
            public void devFindSuccess() {
                // The LAN service knows which gateways it found; each is reported once.
                for (String gwId : TuyaSmartHardwareManager.getInstance().getFoundGwIds()) {
                    reportActiveGW(gwId);
                }
            }

            @Override
            public void configFailure(String error) {
                L.e(TAG, "configFailure " + error);
            }
        };
    }

    /**
     * Both setters replace the single listener; passing null makes reportActiveGW drop every id.
     */
    public void registerActiveGWListener(ActiveGWListener listener) {
        mActiveGWListener = listener;
    }

    public void setActiveGWListener(ActiveGWListener listener) {
        mActiveGWListener = listener;
    }

    @Override
    public void startSearch() {
        mStopped = false;
        mReported.clear();
    }

    @Override
    public void stopSearch() {
        mStopped = true;
        // A query already in flight can still answer, but reportActiveGW and goNextLoop check
        // mStopped, so that answer neither reports nor loops.
        mHandler.removeMessages(REQUEST_GET_TOKEN_REGISTER_SERVER);
        mHandler.removeMessages(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_GET_TOKEN_REGISTER_SERVER:
                if (!mStopped && !TextUtils.isEmpty(mToken)) {
                    mTokenModel.getGWListByToken(mToken);
                }
                return true;
            case ECBindModel.WHAT_GET_GW_LIST_BY_TOKEN_SUCCESS:
                ConfigDevResp resp = (ConfigDevResp) msg.obj;
                // A null response or device list reports nothing but still schedules the next
                // loop.
                if (resp != null && resp.getSuccessDevices() != null) {
                    for (GwDevResp gw : resp.getSuccessDevices()) {
                        reportActiveGW(gw.getGwId());
                    }
                }
                goNextLoop();
                return true;
            case ECBindModel.WHAT_GET_GW_LIST_BY_TOKEN_FAILURE:
                goNextLoop();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        stopSearch();
        // stopSearch runs first, so no queued message reaches the model after it is destroyed.
        mTokenModel.onDestroy();
        super.onDestroy();
    }

    private void goNextLoop() {
        if (!mStopped) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP, LOOP_INTERVAL);
        }
    }

    private void reportActiveGW(String gwId) {
        // add runs last, so an id is marked only when it is really reported. If "gw1" arrives
        // while the listener is null it is not stored, and a later "gw1" after setActiveGWListener
        // still reaches the listener.
        if (mStopped || mActiveGWListener == null || !mReported.add(gwId)) {
            return;
        }
        mActiveGWListener.activeGW(gwId);
    }
}
