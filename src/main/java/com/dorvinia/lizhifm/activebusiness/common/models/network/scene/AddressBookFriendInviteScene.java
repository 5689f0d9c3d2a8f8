/*
 * Ties the address-book friend invite request and response to op 7175 for the BaseSceneReqResp
 * flow. The overrides supply the op, the flag 0, a null uri and the two message objects.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookFriendInviteResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookFriendInviteRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class AddressBookFriendInviteScene extends BaseSceneReqResp {

    /**
     * Allocated once with the scene. newRequest and newResponse return these same objects on every
     * call, so data written to them lasts as long as the scene.
     */
    private AddressBookFriendInviteRequest request = new AddressBookFriendInviteRequest();

    private AddressBookFriendInviteResponse response = new AddressBookFriendInviteResponse();

    @Override
    public int getOP() {
        return 7175;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        return response;
    }
}
