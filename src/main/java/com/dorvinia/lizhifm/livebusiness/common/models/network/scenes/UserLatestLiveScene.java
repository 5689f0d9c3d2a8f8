/*
 * Builds the op 4613 scene. The constructor pairs a UserLatestLiveRequest with a
 * ResponseUserLatestLive parser and keeps the user id and tag. When the scene starts, fill copies
 * both into the request and asks for exactly one entry.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.UserLatestLiveRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseUserLatestLive;

/**
 * Op 4613: a user's latest live room.
 */
public class UserLatestLiveScene extends LiveNetScene<ResponseUserLatestLive> {

    /**
     * Public, so whoever receives the ended scene can tell which user the reply belongs to.
     */
    public final long userId;
    private final String tag;

    public UserLatestLiveScene(long userId, String tag) {
        super(new LiveReqResp<ResponseUserLatestLive>(4613, new UserLatestLiveRequest(),
                new LiveResponse<ResponseUserLatestLive>(ResponseUserLatestLive.parser())));
        this.userId = userId;
        this.tag = tag;
    }

    @Override
    protected void fill(BaseRequest request) {
        UserLatestLiveRequest r = (UserLatestLiveRequest) request;
        r.userId = userId;
        r.tag = tag;
        // Fixed at 1 so that only the latest entry is asked for, whatever the caller wants.
        r.count = 1;
    }
}
