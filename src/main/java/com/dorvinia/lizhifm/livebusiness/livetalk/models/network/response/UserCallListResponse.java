/*
 * Hands LiveResponse the protobuf parser of ResponseUserCallList, so the reply bytes of op 547 are
 * decoded into that message type.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.response;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf.ResponseUserCallList;

/**
 * Parser of op 547's reply.
 */
public class UserCallListResponse extends LiveResponse<ResponseUserCallList> {

    public UserCallListResponse() {
        super(ResponseUserCallList.parser());
    }
}
