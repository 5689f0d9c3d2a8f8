/*
 * Gives the base class op 4651, a WaitingUsersPollingRequest to send and a response that parses
 * into ResponseLiveFunModeWaitingUsersPolling, which getResponseData() returns once the reply has
 * come.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.WaitingUsersPollingRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4651: the users waiting for a seat in a fun mode room.
 */
public class WaitingUsersPollingReqResp extends FunModeBaseReqResp<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling> {

    public WaitingUsersPollingReqResp() {
        super(4651, new WaitingUsersPollingRequest(), new LiveResponse<>(LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling.parser()));
    }
}
