package com.dorvinia.lizhifm.livebusiness.mylive.models.network.responses;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Parser of op 382's reply; the message is in response.
 */
public class UserSwitchPkResponse extends LiveResponse<LZLivePtlbuf.ResponseUserSwitchPK> {

    public UserSwitchPkResponse() {
        super(LZLivePtlbuf.ResponseUserSwitchPK.parser());
    }
}
