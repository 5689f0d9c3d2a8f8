/*
 * The op 382 scene pairs the op number with a UserSwitchPkRequest and the dedicated
 * UserSwitchPkResponse, and fill passes on the type and state.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.responses.UserSwitchPkResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests.UserSwitchPkRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Op 382: reads (type 1) or sets (type 2) the anchor's PK switch.
 */
public class UserSwitchPkScene extends LiveNetScene<LZLivePtlbuf.ResponseUserSwitchPK> {

    private final int type;
    private final int state;

    public UserSwitchPkScene(int type, int state) {
        // UserSwitchPkResponse supplies the ResponseUserSwitchPK parser itself, so no parser is
        // passed here.
        super(new LiveReqResp<LZLivePtlbuf.ResponseUserSwitchPK>(382, new UserSwitchPkRequest(), new UserSwitchPkResponse()));
        this.type = type;
        this.state = state;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast expects the UserSwitchPkRequest made above; any other request type throws
        // ClassCastException.
        UserSwitchPkRequest r = (UserSwitchPkRequest) request;
        r.type = type;
        r.state = state;
    }
}
