/*
 * Gives the base class op 4661, a LikeMomentSwitchRequest to send and a response that parses into
 * ResponseLiveFunModeLikeMomentSwitch, which getResponseData() returns once the reply has come.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.LikeMomentSwitchRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4661: turns a fun mode room's like moment on or off.
 */
public class LikeMomentSwitchReqResp extends FunModeBaseReqResp<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch> {

    public LikeMomentSwitchReqResp() {
        super(4661, new LikeMomentSwitchRequest(), new LiveResponse<>(LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch.parser()));
    }
}
