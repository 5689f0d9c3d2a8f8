package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * The account the core service signs requests with. A request that needs a session waits in the
 * queue until isAuthed() holds, which it does once op 1 has stored a session key.
 */
public class AccountInfo extends IAccInfo.Stub {

    public long uin;
    private String session = "";

    /**
     * Authed means a session key is held; an empty key (after logout or a 251/252 reply) is not.
     */
    public synchronized boolean isAuthed() {
        return !StringUtils.isEmpty(session);
    }

    @Override
    public synchronized void setSession(String session) {
        this.session = session == null ? "" : session;
    }

    @Override
    public synchronized String getSession() {
        return session;
    }

    @Override
    public synchronized void setUid(long uid) {
        this.uin = uid;
    }

    @Override
    public synchronized long getUid() {
        return uin;
    }

    @Override
    public synchronized void reset() {
        uin = 0L;
        session = "";
    }

    @Override
    public String toString() {
        return "AccountInfo{uin=" + uin + ", authed=" + isAuthed() + "}";
    }
}
