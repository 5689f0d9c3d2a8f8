/*
 * Encodes the chosen address-book privacy setting into a protobuf request with the common head.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class AddressBookPrivacySettingRequest extends BaseRequest {
    public int privacySetting;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestAddressBookPrivacySetting.Builder builder = LZActiveBusinessPtlbuf.RequestAddressBookPrivacySetting.newBuilder();
        // Set unconditionally, so the default 0 is sent when the field was never assigned.
        builder.setPrivacySetting(privacySetting);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
