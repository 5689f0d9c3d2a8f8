package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * A scene sent ahead of the screen that needs its reply. It waits for the scene's end on the
 * scene's op; a listener set before the end is told when it comes, one set after is told at once.
 * errType 0 or 4 with errCode below 246 counts as success.
 */
public class PreloadScene implements ITNetSceneEnd {

    public interface PreloadSceneListener {
        void onSucceed(NetScene scene);

        void onFailure();
    }

    private static final int STATE_WAITING = 0;
    private static final int STATE_SUCCEED = 1;
    private static final int STATE_FAILED = 2;

    private final int id;
    private final NetScene scene;
    private int state = STATE_WAITING;
    private PreloadSceneListener listener;

    public PreloadScene(int id, NetScene scene) {
        this.id = id;
        this.scene = scene;
        if (scene != null) {
            NetCoreManager.getCore().addNetSceneEndListener(scene.getType(), this);
        }
    }

    public int getId() {
        return id;
    }

    public NetScene getScene() {
        return scene;
    }

    public void setPreloadListener(PreloadSceneListener listener) {
        int current;
        synchronized (this) {
            this.listener = listener;
            current = state;
        }
        deliver(listener, current);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene endScene) {
        if (endScene != scene) {
            return;
        }
        NetCoreManager.getCore().removeNetSceneEndListener(scene.getType(), this);
        PreloadSceneListener current;
        int result = ((errType == 0 || errType == 4) && errCode < 246) ? STATE_SUCCEED : STATE_FAILED;
        synchronized (this) {
            state = result;
            current = listener;
        }
        deliver(current, result);
    }

    private void deliver(PreloadSceneListener target, int result) {
        if (target == null) {
            return;
        }
        if (result == STATE_SUCCEED) {
            target.onSucceed(scene);
        } else if (result == STATE_FAILED) {
            target.onFailure();
        }
    }
}
