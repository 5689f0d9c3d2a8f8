/*
 * Binds the address-book friend list request and response to op 7174, so this BaseSceneReqResp
 * subclass can supply its message objects, flag and uri through the overrides.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookFriendListResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookFriendListRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class AddressBookFriendListScene extends BaseSceneReqResp {

    /**
     * Both objects are created with the scene and are returned as they are by newRequest and
     * newResponse, never replaced by fresh instances.
     */
    private AddressBookFriendListRequest request = new AddressBookFriendListRequest();
    private AddressBookFriendListResponse response = new AddressBookFriendListResponse();

    @Override
    public int getOP() {
        return 7174;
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
