/*
 * Serializes an address-book friend invite into protobuf bytes for the network layer, with the
 * common head always added.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class AddressBookFriendInviteRequest extends BaseRequest {
    public String message;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestAddressBookFriendInvite.Builder builder = LZActiveBusinessPtlbuf.RequestAddressBookFriendInvite.newBuilder();
        // A null or empty message leaves the field unset rather than sending an empty string.
        if (!StringUtils.isNullOrEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
