// Stand-in for the Weibo SDK (not served): a sign-in token; sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;

    public Oauth2AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
