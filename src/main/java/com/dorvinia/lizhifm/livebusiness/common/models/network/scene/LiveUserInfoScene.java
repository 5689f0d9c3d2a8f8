/*
 * Builds the op 4614 scene. The constructor pairs a LiveUserInfoRequest with the dedicated
 * LiveUserInfoResponse parser and keeps the live id, the single user id and the id list. When the
 * scene starts, fill copies all three into the request.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveUserInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.response.LiveUserInfoResponse;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveUserInfo;

import java.util.List;

/**
 * Op 4614: a user's information in a live room.
 */
public class LiveUserInfoScene extends LiveNetScene<ResponseLiveUserInfo> {

    private final long liveId;
    private final long userId;
    private final List<Long> userIds;

    public LiveUserInfoScene(long liveId, long userId, List<Long> userIds) {
        // Uses the dedicated LiveUserInfoResponse subclass, where the other scenes build a generic
        // LiveResponse with a parser argument.
        super(new LiveReqResp<ResponseLiveUserInfo>(4614, new LiveUserInfoRequest(), new LiveUserInfoResponse()));
        this.liveId = liveId;
        this.userId = userId;
        this.userIds = userIds;
    }

    @Override
    protected void fill(BaseRequest request) {
        LiveUserInfoRequest r = (LiveUserInfoRequest) request;
        r.liveId = liveId;
        r.userId = userId;
        // The caller's list object itself is assigned, so changes the caller makes to it before
        // the request is sent show up in the request.
        r.userIds = userIds;
    }
}
