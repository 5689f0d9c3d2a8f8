package com.dorvinia.lizhifm.commonbusiness.common.models.network;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.OftenUseDeviceScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * Builds the account area's rx scenes; each call wraps a new scene.
 */
public class InviteRequestManager extends BaseSceneWrapper {

    private static final InviteRequestManager instance = new InviteRequestManager();

    private InviteRequestManager() {
    }

    public static InviteRequestManager getInstance() {
        return instance;
    }

    /**
     * Op 7172: whether this device is one the account often uses; the phone goes as the request's
     * deviceId2.
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> requestOftenUseDevice(String phone) {
        return createScene(new OftenUseDeviceScene(phone));
    }
}
