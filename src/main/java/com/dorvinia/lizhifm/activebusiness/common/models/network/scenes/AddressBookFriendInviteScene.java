/*
 * Sends one request carrying a caller-supplied string and reports the outcome. The constructor
 * stores the string and installs a reqResp. startScene copies the string into the built request's
 * message field and sends it with this scene as the response handler. onResponse logs the error
 * pair and passes it on to sceneEnd, and getType reports the reqResp's operation code.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookFriendInviteRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookFriendInviteResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AddressBookFriendInviteScene extends NetScene<LZActiveBusinessPtlbuf.ResponseAddressBookFriendInvite> implements ResponseHandle {
    private String inviteValue;

    public AddressBookFriendInviteScene(String inviteValue) {
        this.inviteValue = inviteValue;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.AddressBookFriendInviteScene());
    }

    @Override
    public int startScene() {
        // The cast depends on the installed reqResp building an AddressBookFriendInviteRequest;
        // any other request type throws ClassCastException here.
        AddressBookFriendInviteRequest request = (AddressBookFriendInviteRequest) sceneReqResp.buildRequest();
        request.message = inviteValue;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.debug("ITRequestAddressBookFriendInviteScene errType=%s,errCode=%s", errType, errCode);
        // sceneEnd is notified first, with the raw errType and errCode, before the body is read.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType != 0 || req == null) {
        } else {
            LZActiveBusinessPtlbuf.ResponseAddressBookFriendInvite response = ((AddressBookFriendInviteResponse) req.getResponse()).response;
            if (response != null) {
                if (response.hasRcode() && response.getRcode() == 0) {

                }
            }
        }
    }
}
