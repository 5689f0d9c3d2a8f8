/*
 * Serializes a request to sync a list of comment ids for one live.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

public class SyncLiveCommentsRequest extends BaseRequest{
    public List<Long> commentIds;
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestSyncLiveComments.Builder builder =LZLiveBusinessPtlbuf.RequestSyncLiveComments.newBuilder();

        // A null list and an empty list both leave the repeated field empty, while liveId and the
        // head are set in every case.
        if (commentIds!=null && commentIds.size()>0){
            builder.addAllCommentIds(commentIds);
        }

        builder.setLiveId(liveId);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
