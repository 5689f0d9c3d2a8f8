/*
 * Uploads a list of AddressBookEntry contacts and shows any prompt text the server returns. The
 * constructor keeps the list and installs a reqResp. startScene hands that same list reference to
 * the built request and sends it. onResponse notifies sceneEnd and then toasts the prompt.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookFriendListRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookFriendListResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class AddressBookFriendListScene extends NetScene<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList> implements ResponseHandle {
    /**
     * The list is copied neither here nor in startScene, so the request carries the caller's own
     * list object.
     */
    private List<AddressBookEntry> contacts;

    public AddressBookFriendListScene(List<AddressBookEntry> contacts) {
        this.contacts = contacts;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.AddressBookFriendListScene());
    }

    @Override
    public int startScene() {
        AddressBookFriendListRequest request = (AddressBookFriendListRequest) sceneReqResp.buildRequest();
        request.contacts = contacts;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int msgId, int ercode, String errorMsg, ITReqResp req) {
        LogUtils.debug("ITRequestAddressBookFriendListScene errType=%s,errCode=%s", msgId, ercode);
        sceneEnd.end(msgId, ercode, errorMsg, this);
        // The body is read without looking at errType or rcode, so the prompt is toasted whenever
        // the decoded body carries one.
        LZActiveBusinessPtlbuf.ResponseAddressBookFriendList response = ((AddressBookFriendListResponse) req.getResponse()).response;
        //后端处理提示语，客户端直接吐出
        if(response != null && response.hasPrompt() && response.getPrompt() != null){
            ToastUtils.showPrompt(response.getPrompt());
        }
    }
}
