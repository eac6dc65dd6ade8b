/*
 * Polls the server gateway list about once a second through the presenter handler. goLoop requests
 * the list, and MultiEZSearchNewResultListener passes the outcome to onGwListResult. That method
 * checks the list and posts a delayed message whose handling calls goLoop again. The cycle runs
 * until stopSearch sets mStop and removes any pending message. startSearch clears the per-search
 * maps, so each online gateway is reported once per search.
 */
package com.tuya.smart.security.device.connect;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.ECBindModel;
import com.tuya.smart.security.device.view.IEZSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiEZSearchNew extends BasePresenter implements IEZSearch{

    private final IECBindModel mECBindModel;
    private static final String TAG = "MultiEZSearchNew";

    private Map<String, Boolean> mFindMap = new HashMap<>();
    /**
     * Keyed by gwId; true means onDevOnline has already fired for that gateway in this search.
     */
    private Map<String, Boolean> mOnlineDevMap = new HashMap<>();

    private EZConfigBuilder mEZConfigBuilder;
    private String mPassword;
    private String mSsId;
    private String mServerToken;
    private IMultiEZSearchListener mListener;

    private boolean mStop;
    private static final int MESSAGE_GET_GW_LIST_GO_NEXT_LOOP = 0x17;

    public MultiEZSearchNew(Context context) {
        super(context);
        // mHandler comes from BasePresenter and delivers the delayed loop message to handleMessage
        // below.
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
    }

    public void setEZConfigBuilder(EZConfigBuilder ezConfigBuilder) {
        mEZConfigBuilder = ezConfigBuilder;
        mPassword = mEZConfigBuilder.getPassword();
        mSsId = mEZConfigBuilder.getSsid();
    }

    /**
     * 注册辅助监听
     *
     * @param listner IMultiEZSearchListener
     */
    public void setMultiEZSearchListener(IMultiEZSearchListener listner) {
        this.mListener = listner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_GET_GW_LIST_GO_NEXT_LOOP:
                goLoop();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 从服务端拉取设备信息
     */
    private void pullDevInfoFromServer(GwDevResp devResp) {
        // goLoop always passes null, so both the response and the gwId given to the result
        // listener are null.
        mECBindModel.getGwList(
                new MultiEZSearchNewResultListener(this, devResp, devResp == null ? null : devResp.getGwId()));
    }

    /**
     * 处理拉取结果，并延时进入下一轮
     */
    void onGwListResult(ArrayList<GwDevResp> list) {
        // Both the success and failure paths end here, so a failed request still schedules the
        // next round 1000 ms later. If stopSearch runs while a request is in flight, this still
        // posts a message, but goLoop then sees mStop and sends nothing.
        checkDevList(list);
        mHandler.sendEmptyMessageDelayed(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP, 1000L);
    }

    /**
     * 检查拉取到的设备列表
     *
     * @param list pull到的设备
     */
    private void checkDevList(ArrayList<GwDevResp> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (GwDevResp gw : list
                ) {
            if (gw.getIsOnline()) {
                // Example: gateway A is online in round 1, so it is stored as true and
                // configSuccess fires. In round 2 A is still online, the map holds true, and it is
                // skipped. If A drops offline and returns, it stays skipped until the next
                // startSearch clears the map.
                if (!Boolean.TRUE.equals(mOnlineDevMap.get(gw.getGwId()))) {
                    mOnlineDevMap.put(gw.getGwId(), true);
                    configSuccess(gw);
                }
            } else {
                mFindMap.put(gw.getGwId(), true);
            }
        }

        if (mListener != null) {
            mListener.onFind(list);
        }
    }

    /**
     * 开始配网
     */
    private void startSendToken(ActiveTokenBean bean) {
        mServerToken = bean.getToken();
        // Clears both maps and runs the first round at once, without waiting for the delay.
        startECConnect(String.valueOf(mSsId));
    }

    private void startECConnect(String ssId) {
        mFindMap.clear();
        mOnlineDevMap.clear();
        goLoop();
    }

    /**
     * 停止配网
     */
    private void stopSendEC() {
        mHandler.removeMessages(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP);
    }

    private void configSuccess(final GwDevResp devResp) {
        if (mListener != null) {
            mListener.onDevOnline(devResp);
        }
    }

    /**
     * 循环逻辑
     */
    private void goLoop() {
        //check if the device is online
        if (!mStop) {
            pullDevInfoFromServer(null);
        }
    }

    @Override
    public void startSearch() {
        // mStop must be cleared before the first goLoop, or a search stopped earlier would never
        // poll again.
        mStop = false;
        startSendToken(new ActiveTokenBean());
    }

    @Override
    public void stopSearch() {
        // Removing the pending message stops the timed loop. The flag covers a request already in
        // flight, whose result would otherwise post a new message.
        mStop = true;
        stopSendEC();
    }

    @Override
    public void onDestroy() {
        // No work beyond the base presenter teardown.
        super.onDestroy();
    }

    /**
     * 监听
     */
    interface IMultiEZSearchListener {
        /**
         * 寻找到设备
         *
         * @param list
         */
        void onFind(List<GwDevResp> list);

        void onFindErrorList(List<ConfigErrorRespBean> configErrorRespBeans);

        void onDevOnline(GwDevResp gwDevResp);
    }

}
