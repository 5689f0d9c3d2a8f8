/*
 * Gives the base class op 4653, a TeamWarResultRequest to send and a response that parses into
 * ResponseLiveFunModeTeamWarResult, which getResponseData() returns once the reply has come.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.TeamWarResultRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4653: the team war state of a fun mode room.
 */
public class TeamWarResultReqResp extends FunModeBaseReqResp<LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult> {

    public TeamWarResultReqResp() {
        super(4653, new TeamWarResultRequest(), new LiveResponse<>(LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult.parser()));
    }
}
