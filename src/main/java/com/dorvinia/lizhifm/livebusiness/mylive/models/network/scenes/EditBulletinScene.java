/*
 * The op 4656 scene ties the op number to a new EditBulletinRequest and a plain LiveResponse that
 * decodes ResponseEditBulletin. The live id and bulletin are fixed at construction, and fill moves
 * them onto the request.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests.EditBulletinRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4656: saves the bulletin of the anchor's live.
 */
public class EditBulletinScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseEditBulletin> {

    private final long liveId;
    private final String bulletin;

    public EditBulletinScene(long liveId, String bulletin) {
        // No dedicated response class here: the generic LiveResponse is given the parser of
        // ResponseEditBulletin directly.
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseEditBulletin>(4656, new EditBulletinRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseEditBulletin>(LZLiveBusinessPtlbuf.ResponseEditBulletin.parser())));
        this.liveId = liveId;
        this.bulletin = bulletin;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast expects the EditBulletinRequest made above; any other request type throws
        // ClassCastException.
        EditBulletinRequest r = (EditBulletinRequest) request;
        r.liveId = liveId;
        r.bulletin = bulletin;
    }
}
