package com.dorvinia.lizhifm.common.base.mvp;

import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * End listener of one scene of a model. Making it marks the scene as running in the model;
 * super.end(...) in a subclass marks it ended, so the model's onDestroy no longer cancels it.
 */
public class SceneEndListener implements ITNetSceneEnd {

    private final NetScene scene;
    private final BaseModel model;

    public SceneEndListener(NetScene scene, BaseModel model) {
        this.scene = scene;
        this.model = model;
        if (model != null) {
            model.addScene(scene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (model != null && scene == this.scene) {
            model.removeScene(scene);
        }
    }

    /**
     * A scene succeeded when it is this listener's scene, errType is 0 (ok) or 4 (server logic
     * reply) and errCode is below 246 (the codes from 246 up are transport failures).
     */
    public boolean isSuccess(int errType, int errCode, NetScene scene) {
        return scene != null && scene == this.scene && (errType == 0 || errType == 4) && errCode < 246;
    }
}
