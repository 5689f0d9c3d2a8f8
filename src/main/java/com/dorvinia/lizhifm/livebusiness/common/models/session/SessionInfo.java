/*
 * Exposes a session id and token through getters; the class itself never assigns either field.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.session;

public class SessionInfo {
    private long sessionId;
    private String sessionToken;

    public long getSessionId(){
        return sessionId;
    }
    public String getSessionToken()
    {
        return sessionToken;
    }

}
