/*
 * Holds the type and state of op 382 and turns them, behind the common head, into a protobuf
 * payload.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Request of op 382: read or set the anchor's PK switch.
 */
public class UserSwitchPkRequest extends BaseRequest {
    /**
     * type picks read or set, 1 or 2 as the scene gives; state carries the switch value.
     */
    public int type;
    public int state;

    @Override
    public byte[] getPayload() {
        return LZLivePtlbuf.RequestUserSwitchPK.newBuilder().setHead(buildHead()).setType(type)
                .setState(state).build().toByteArray();
    }
}
