/*
 * The op 4658 scene pairs the op number with a LiveTagsRequest and a LiveResponse for
 * ResponseLiveTags, and fill passes on the tag id to choose.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests.LiveTagsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4658: the live tags, choosing one when selectTagId is not 0.
 */
public class LiveTagsScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseLiveTags> {

    /**
     * 0 asks for the tags without choosing one; any other value is the id of the tag to choose,
     * for example 12 chooses tag 12.
     */
    private final long selectTagId;

    public LiveTagsScene(long selectTagId) {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseLiveTags>(4658, new LiveTagsRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseLiveTags>(LZLiveBusinessPtlbuf.ResponseLiveTags.parser())));
        this.selectTagId = selectTagId;
    }

    @Override
    protected void fill(BaseRequest request) {
        ((LiveTagsRequest) request).selectTagId = selectTagId;
    }
}
