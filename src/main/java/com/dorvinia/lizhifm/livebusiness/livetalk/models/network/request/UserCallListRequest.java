/*
 * Holds the three query values of the op 547 call-in list and turns them, behind the common head
 * from buildHead, into a protobuf payload.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

/**
 * Request of op 547: the call-in list of a user's live room.
 */
public class UserCallListRequest extends BaseRequest {
    public long userId;
    public int mode;
    public boolean callNext;

    @Override
    public byte[] getPayload() {
        // The fields are read only here, so they must be filled in before the payload is built;
        // unset ones go out as 0, 0 and false.
        return LZCallPtlbuf.RequestUserCallList.newBuilder().setHead(buildHead()).setUserId(userId)
                .setMode(mode).setCallNext(callNext).build().toByteArray();
    }
}
