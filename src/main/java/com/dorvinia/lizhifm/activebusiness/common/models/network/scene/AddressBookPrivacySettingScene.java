/*
 * Pairs the address-book privacy setting request and response with op 7176 for the
 * BaseSceneReqResp network flow. It exposes them through the same overrides as the other scenes.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookPrivacySettingResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookPrivacySettingRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class AddressBookPrivacySettingScene extends BaseSceneReqResp {

    /**
     * Built once per scene; every newRequest or newResponse call hands back these same instances.
     */
    private AddressBookPrivacySettingRequest request = new AddressBookPrivacySettingRequest();
    private AddressBookPrivacySettingResponse response = new AddressBookPrivacySettingResponse();

    @Override
    public int getOP() {
        return 7176;
    }

    /**
     * Flag 0 here, as in the other address-book scenes, while the binding, switch and voice test
     * scenes return 1.
     */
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
