/*
 * Requests live-streaming permission through an RxJava Observable. Each subscription cancels the
 * scene held in openLivePermissionScene, creates a new OpenLivePermissionScene, registers an end
 * listener for op 4630 and then sends the scene. Op 4630 is the same op that
 * OpenLivePermissionResponse reports. The listener turns the end event into onNext plus
 * onComplete, or into onError, and then unregisters. BaseModel.subscribe hands the result to the
 * BaseCallback.
 */
package com.dorvinia.lizhifm.mine.minorauth.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.mine.minorauth.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.minorauth.response.OpenLivePermissionResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.scene.OpenLivePermissionScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class OpenLivePermissionModel extends BaseModel implements OpenLivePermissionComponent.IModel {


    /**
     * Latest permission scene; null before the first subscription and replaced, after cancelScene,
     * by every later one.
     */
    private OpenLivePermissionScene openLivePermissionScene;

    @Override
    public void requestOpenLivePermission(BaseCallback<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> listener) {
        Observable<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> observable = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseOpenLivePermission>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> emitter) throws Exception {
                cancelScene(openLivePermissionScene);
                openLivePermissionScene = new OpenLivePermissionScene();
                // Registered before send, so a listener is already waiting when the scene for op
                // 4630 ends.
                LizhiCore.getNetCore().addNetSceneEndListener(4630, new SceneEndListener(openLivePermissionScene, OpenLivePermissionModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Only errType 0 or 4 with errCode under 246 reaches parsing; for example,
                        // errType 0 with errCode 245 passes, and errCode 300 does not.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            // Both casts assume the scene ending under op 4630 is an
                            // OpenLivePermissionScene whose req/resp object is an
                            // OpenLivePermissionResponse; the protobuf comes from that object.
                            LZLiveBusinessPtlbuf.ResponseOpenLivePermission permissionResponse =
                                ((OpenLivePermissionResponse) ((OpenLivePermissionScene) scene).getReqResp()).getPermissionResponse();
                            // A null protobuf, or one lacking rcode, counts as failure.
                            if (permissionResponse != null && permissionResponse.hasRcode()) {
                                emitter.onNext(permissionResponse);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Reached on success and failure alike, so the listener is removed once
                        // its reply is handled.
                        LizhiCore.getNetCore().removeNetSceneEndListener(4630, this);
                    }
                });
                LizhiCore.getNetCore().send(openLivePermissionScene);
            }
        });
        subscribe(observable, listener);
    }
}
