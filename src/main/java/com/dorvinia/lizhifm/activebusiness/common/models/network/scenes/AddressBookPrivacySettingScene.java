/*
 * Sends a privacy switch value and stores the value the server echoes back. startScene copies the
 * constructor's int into the built request's privacySetting field and sends it. onResponse
 * notifies sceneEnd first. Only for errType 0 with a decoded body that has an rcode does it save
 * the returned switch value, when rcode is 0, and then toast any prompt.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.AddressBookPrivacySettingRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookPrivacySettingResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AddressBookPrivacySettingScene extends NetScene<LZActiveBusinessPtlbuf.ResponseAddressBookPrivacySetting> implements ResponseHandle {
    /**
     * Sent as given; the locally stored setting comes from the reply's switchValue, not from this
     * field.
     */
    private int switchValue;

    public AddressBookPrivacySettingScene(int switchValue) {
        this.switchValue = switchValue;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.AddressBookPrivacySettingScene());
    }

    @Override
    public int startScene() {
        AddressBookPrivacySettingRequest request = (AddressBookPrivacySettingRequest) sceneReqResp.buildRequest();
        request.privacySetting = switchValue;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.debug("ITRequestAddressBookPrivacySettingScene errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType != 0 || req == null) {
        } else {
            LZActiveBusinessPtlbuf.ResponseAddressBookPrivacySetting response = ((AddressBookPrivacySettingResponse) req.getResponse()).response;
            if (response != null) {
                // Without an rcode, neither the setting nor the prompt is touched.
                if (response.hasRcode()) {
                    // For example, rcode 0 with switchValue 1 stores 1 and then shows the prompt;
                    // rcode 2 skips the store but still reaches the prompt check.
                    if (response.getRcode() == 0 && response.hasSwitchValue()) {
                        com.dorvinia.lizhifm.activebusiness.common.settings.AddressBookSettings.setPrivacySwitch(response.getSwitchValue());
                    }
                    //后端处理提示语，客户端直接吐出
                    if(response.getPrompt() != null){
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }
        }
    }
}
