/*
 * Holds the live id and the bulletin text for op 4656 and turns them, behind the common head, into
 * a protobuf payload.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of op 4656: a live's bulletin.
 */
public class EditBulletinRequest extends BaseRequest {
    public long liveId;
    public String bulletin;

    @Override
    public byte[] getPayload() {
        // Protobuf builders reject a null string, so bulletin must be set before this runs.
        return LZLiveBusinessPtlbuf.RequestEditBulletin.newBuilder().setHead(buildHead()).setLiveId(liveId)
                .setBulletin(bulletin).build().toByteArray();
    }
}
