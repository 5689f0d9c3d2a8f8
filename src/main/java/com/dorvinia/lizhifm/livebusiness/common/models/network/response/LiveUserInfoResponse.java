/*
 * A LiveResponse with the ResponseLiveUserInfo parser fixed in its no-argument constructor, so
 * LiveUserInfoScene can create it without passing a parser.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.response;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveUserInfo;

/**
 * Parser of op 4614's reply.
 */
public class LiveUserInfoResponse extends LiveResponse<ResponseLiveUserInfo> {

    public LiveUserInfoResponse() {
        super(ResponseLiveUserInfo.parser());
    }
}
