/*
 * Fetches the current user's info for the live room set by setLiveId and stores it in
 * LiveUserCacheManager. requestLiveUserInfo reads the session uid on an IO thread, then switches
 * to the main thread. If both liveId and the uid are positive, it sends a LiveUserInfoScene with
 * an end listener under key 4614. Nothing is returned to the caller; the result shows up only in
 * the cache.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.models.network.response.LiveUserInfoResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveUserInfo;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LiveUserInfoModel extends BaseModel implements LiveInputComponent.IModel {

    /**
     * 0 until setLiveId is called; no request is sent while it is not positive.
     */
    private long liveId;

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void requestLiveUserInfo() {
        // The empty string only starts the chain; the first observeOn moves the session database
        // read onto an IO thread.
        Observable.just("").observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, Long>() {
            @Override
            public Long apply(String voice) throws Exception {
                SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
                // With no helper or no session the uid is 0, which later stops the request.
                if (sessionDBHelper != null && sessionDBHelper.hasSession()) {
                    return sessionDBHelper.getSessionUid();
                }
                return 0L;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long userId) throws Exception {
                // liveId is read here, on the main thread at delivery time, so a setLiveId made in
                // between is used. Example: liveId 0 or a uid of 0 sends nothing.
                if (liveId > 0 && userId > 0) {
                    LiveUserInfoScene scene = new LiveUserInfoScene(liveId, userId, null);
                    NetCoreManager.getCore().addNetSceneEndListener(4614, new SceneEndListener(scene, LiveUserInfoModel.this) {
                        @Override
                        public void end(int errType, int errCode, String errMsg, NetScene ityScene) {
                            super.end(errType, errCode, errMsg, ityScene);
                            // Removed at the start of any end, before checking whose scene it is,
                            // so each listener handles at most one end.
                            NetCoreManager.getCore().removeNetSceneEndListener(4614, this);
                            // Both the identity of the scene and its type 4614 must match before
                            // the response is read.
                            if (ityScene == scene && ityScene.getType() == 4614) {
                                if (SceneErrorUtils.isSuccess(errType, errCode)) {
                                    ResponseLiveUserInfo response = ((LiveUserInfoResponse) scene.reqResp.getResponse()).pbResp;
                                    // Only a response with rcode 0 is turned into a LiveUser and
                                    // cached.
                                    if (response.hasRcode() && response.getRcode() == 0) {
                                        LiveUser liveUser = new LiveUser(response.getUser());
                                        LiveUserCacheManager.getInstance().addLiveUser(liveUser);
                                    }
                                }
                            }
                        }
                    });
                    NetCoreManager.getCore().send(scene);
                }
            }
        });
    }
}
