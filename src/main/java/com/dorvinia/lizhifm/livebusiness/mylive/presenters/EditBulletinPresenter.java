/*
 * Sends one EditBulletinScene per request and reports the outcome to the view: success with the
 * bulletin the server returns, otherwise failure with the server's prompt text or null. It listens
 * on op 4656 from construction until onDestroy, so onDestroy must be called to stop callbacks.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditBulletinComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.EditBulletinScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Sends the bulletin (op 4656) and tells the view whether it was saved.
 */
public class EditBulletinPresenter extends BasePresenter implements EditBulletinComponent.IPresenter, ITNetSceneEnd {

    private final EditBulletinComponent.IView view;
    private EditBulletinScene scene;

    public EditBulletinPresenter(EditBulletinComponent.IView view) {
        this.view = view;
        NetCoreManager.getCore().addNetSceneEndListener(4656, this);
    }

    @Override
    public void requestEditBulletin(long liveId, String bulletin) {
        scene = new EditBulletinScene(liveId, bulletin);
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Replies to other scenes on op 4656 are ignored, including an earlier request replaced by
        // a newer one.
        if (netScene != scene) {
            return;
        }
        LZLiveBusinessPtlbuf.ResponseEditBulletin response = scene.getResponse();
        // Success needs errType 0 or 4, errCode below 246, a parsed response and rcode 0; for
        // example, errType 4 with errCode 300 fails even with a response.
        if ((errType == 0 || errType == 4) && errCode < 246 && response != null && response.getRcode() == 0) {
            view.onEditBulletinSuccess(response.getBulletin());
        } else {
            // A null message lets the view fall back to its own failure text.
            view.onEditBulletinFailed(response != null && response.hasPrompt() ? response.getPrompt().getMsg() : null);
        }
    }

    @Override
    public void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(4656, this);
        super.onDestroy();
    }
}
