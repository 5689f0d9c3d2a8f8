// Stand-in for Huawei push's TokenResult (not served): the token a getToken call got.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {

    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
