/*
 * The op 547 scene pairs the op number with a fresh UserCallListRequest and a
 * UserCallListResponse, then keeps the user id, mode and callNext flag it was made with. Its fill
 * copies those three values onto the request it is handed.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.request.UserCallListRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.response.UserCallListResponse;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf.ResponseUserCallList;

/**
 * Op 547: the call-in list of a user's live room.
 */
public class UserCallListScene extends LiveNetScene<ResponseUserCallList> {

    /**
     * Kept unchanged from construction until fill writes them onto the request.
     */
    private final long userId;
    private final int mode;
    private final boolean callNext;

    public UserCallListScene(long userId, int mode, boolean callNext) {
        super(new LiveReqResp<ResponseUserCallList>(547, new UserCallListRequest(), new UserCallListResponse()));
        this.userId = userId;
        this.mode = mode;
        this.callNext = callNext;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast assumes fill is handed a UserCallListRequest, the type built in the
        // constructor; any other request type throws ClassCastException.
        UserCallListRequest r = (UserCallListRequest) request;
        r.userId = userId;
        r.mode = mode;
        r.callNext = callNext;
    }
}
