/*
 * Turns sync notifications into NetSceneSync scenes. dispatchBuffer parses a pushed protobuf
 * buffer into a response and wraps it in a scene whose end is reported to the net core.
 * dispatchSelector records a non-zero selector in the session store and queues a fresh sync
 * through the net core.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SyncDispatcher {

    public static void dispatchBuffer(byte[] pushBuffer) {

        SyncNetSceneResponse syncNetSceneResponse = new SyncNetSceneResponse();
        syncNetSceneResponse.parse(pushBuffer);

        // A null buffer is logged with size 0.
        LogUtils.debug("NewSyncMgr bufToResp using protobuf ok ,data size=%s", pushBuffer == null ? 0 : pushBuffer.length);

        NetSceneSync sceneSync = new NetSceneSync(syncNetSceneResponse, 1);
        // The scene gets the net core as its end listener but is not passed to send here.
        sceneSync.setSceneEnd(LizhiCore.getNetCore());
    }


    /**
     * Stores a non-zero selector in the session and starts a sync for it.
     */
    public static void dispatchSelector(long selector, int from, boolean isFromEvent) {
        LogUtils.debug("NewSyncMgr dealWithSelector, selector = %d,type=%s,isFromEvent=%s", selector, from, isFromEvent);
        // A zero selector does nothing: nothing is stored, no flag changes and no sync is sent.
        if (selector != 0) {

            if (LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
                // Saved under slot 17 only when a session exists; the sync below is sent either
                // way.
                LizhiCore.getAccountStorage().getSessionDBHelper().setValue(17, Long.valueOf(selector));
            }

            if (isFromEvent) {
                // For event-driven calls, the net core's syncing flag is cleared before the new
                // sync is sent.
                LizhiCore.getNetCore().setSyncing(false);
            }
            LizhiCore.getNetCore().send(new NetSceneSync(from, isFromEvent));
        }
    }
}
