/*
 * Turns reply bytes into a ResponseAddressBookFriendList message held in the public response
 * field, and returns that message's rcode, or -1 when decoding fails.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AddressBookFriendListResponse extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponseAddressBookFriendList response;
    @Override
    public int parse(byte[] bytes) {
        // Any exception inside the try is logged and not rethrown, so a malformed body yields -1.
        int rc = -1;
        try {
            response = LZActiveBusinessPtlbuf.ResponseAddressBookFriendList.parseFrom(bytes);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
