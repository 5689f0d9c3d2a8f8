package com.dorvinia.lizhifm.commonbusiness.common.models.network;

import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.AddressBookFriendListScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.OftenUseDeviceScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.RegisterChannelInfoScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

import java.util.List;

/**
 * Invite, registration and account requests, each wrapped as a scene observable.
 */
public class InviteRequestManager extends BaseSceneWrapper {

    private static final InviteRequestManager instance = new InviteRequestManager();

    private InviteRequestManager() {
    }

    public static InviteRequestManager getInstance() {
        return instance;
    }

    /**
     * Uploads the address-book contacts and asks which of them are users (op 7174).
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList> newScene(List<AddressBookEntry> contacts) {
        return createScene(new AddressBookFriendListScene(contacts));
    }

    /**
     * Reports the channel a user came from (op 7173).
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo> registerChannel(int type, String info) {
        return createScene(new RegisterChannelInfoScene(type, info));
    }

    /**
     * Op 7172: whether this device is one the account often uses; the phone goes as the request's
     * deviceId2.
     */
    public SceneObservable<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> requestOftenUseDevice(String phone) {
        return createScene(new OftenUseDeviceScene(phone));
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
