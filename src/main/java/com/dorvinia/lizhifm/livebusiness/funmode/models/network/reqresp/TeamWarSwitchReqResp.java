/*
 * Gives the base class op 4652, a TeamWarSwitchRequest to send and a response that parses into
 * ResponseLiveFunModeTeamWarSwitch, which getResponseData() returns once the reply has come.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.TeamWarSwitchRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4652: turns a fun mode room's team war on or off.
 */
public class TeamWarSwitchReqResp extends FunModeBaseReqResp<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch> {

    public TeamWarSwitchReqResp() {
        super(4652, new TeamWarSwitchRequest(), new LiveResponse<>(LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch.parser()));
    }
}
