package com.dorvinia.lizhifm.commonbusiness.common.models.network;

import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * The account requests the login and invite screens send as rx scenes.
 */
public class InviteRequestManager extends BaseSceneWrapper {

    private static final InviteRequestManager instance = new InviteRequestManager();

    private InviteRequestManager() {
    }

    public static InviteRequestManager getInstance() {
        return instance;
    }

    /**
     * Logs in (op 1); a platform login passes the platform's user id and token as account and
     * password, with its bind data.
     */
    public SceneObservable<LZUserCommonPtlbuf.ResponseLogin> requestLogin(String account, String password,
            byte[] signature, int loginType, PlatformBind bindPlatform, int versionId, int timestamp) {
        return createScene(new LoginScene(account, password, signature, loginType, bindPlatform, versionId, timestamp));
    }
}
