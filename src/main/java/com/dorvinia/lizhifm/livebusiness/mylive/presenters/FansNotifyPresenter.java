/*
 * Asks the server through FansNotifyStateScene on op 4657 whether the anchor may notify fans now,
 * then opens one of two dialogs on the view. Listening lasts from construction until onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.FansNotifyComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.FansNotifyStateScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Asks whether the fans may be notified now (op 4657): a countdown when not, else the send offer.
 */
public class FansNotifyPresenter extends BasePresenter implements FansNotifyComponent.IPresenter, ITNetSceneEnd {

    private final FansNotifyComponent.IView view;
    private FansNotifyStateScene scene;

    public FansNotifyPresenter(FansNotifyComponent.IView view) {
        this.view = view;
        NetCoreManager.getCore().addNetSceneEndListener(4657, this);
    }

    @Override
    public void requestFansNotifyState() {
        scene = new FansNotifyStateScene();
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Only the latest scene's reply is handled; older or foreign ones on op 4657 are dropped.
        if (netScene != scene) {
            return;
        }
        LZLiveBusinessPtlbuf.ResponseFansNotifyState response = scene.getResponse();
        // A failed or missing reply shows nothing, because the view has no failure callback here.
        if ((errType == 0 || errType == 4) && errCode < 246 && response != null) {
            // Any positive countDown means notifying is not allowed yet; zero or a negative value
            // offers the send dialog instead.
            if (response.getCountDown() > 0) {
                view.showCountDownDialog(true, response);
            } else {
                view.showSendNotifyDialog(response);
            }
        }
    }

    @Override
    public void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(4657, this);
        super.onDestroy();
    }
}
