/*
 * Sends a polling scene for one live. When the reply is good it becomes LiveFunData, which is kept
 * both here and in the FunModeManager singleton and then pushed to the seat view and the switch
 * styling. The constructor registers for op 4650 scene ends and onDestroy() removes that
 * registration, so the presenter keeps receiving callbacks until it is destroyed.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.FunModeBaseReqResp;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.PollingRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeBaseScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Polls a room's fun mode data (op 4650), keeps it in FunModeManager and shows its seats, styled
 * for the room's switch as the anchor (isJockey) or a listener sees them.
 */
public class FunModePresenter extends BasePresenter implements FunModeComponent.IPresenter, ITNetSceneEnd {

    private final FunModeComponent.IView view;
    private final long liveId;
    private final boolean isJockey;
    private FunModeBaseScene scene;
    private LiveFunData funData;

    public FunModePresenter(FunModeComponent.IView view, long liveId, boolean isJockey) {
        this.view = view;
        this.liveId = liveId;
        this.isJockey = isJockey;
        view.setPresenter(this);
        NetCoreManager.getCore().addNetSceneEndListener(4650, this);
    }

    @Override
    public void requestFunModeData() {
        // Each request replaces scene, so end() acts only on the latest request, and a late reply
        // to an earlier one is dropped.
        scene = new FunModeBaseScene();
        PollingRequest request = (PollingRequest) scene.getReqResp().buildRequest();
        request.liveId = liveId;
        // The timestamp of the last data goes back to the server; before any data has arrived it
        // is 0.
        request.timestamp = funData != null ? funData.timestamp : 0;
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public LiveFunData getFunData() {
        return funData;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // The listener is registered for every op 4650 scene, so any scene this presenter did not
        // send last is ignored.
        if (netScene != scene) {
            return;
        }
        Object reply = ((FunModeBaseReqResp) scene.getReqResp()).getResponseData();
        // Only these error types, codes below 246 and a reply that parsed as a polling response
        // get through; anything else leaves funData as it was.
        if ((errType == 0 || errType == 4) && errCode < 246 && reply instanceof LZLiveBusinessPtlbuf.ResponseLiveFunModePolling) {
            LZLiveBusinessPtlbuf.ResponseLiveFunModePolling response = (LZLiveBusinessPtlbuf.ResponseLiveFunModePolling) reply;
            // A nonzero rcode or a reply without live data also keeps the previous data and view.
            if (response.getRcode() == 0 && response.hasLiveData()) {
                funData = LiveFunData.from(response.getLiveData());
                FunModeManager.getInstance().setFunData(funData);
                view.getSeatView().setSeats(funData.seats);
                view.applyFunSwitch(funData.funSwitch, isJockey);
            }
        }
    }

    @Override
    public void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(4650, this);
        super.onDestroy();
    }
}
