package com.dorvinia.lizhifm.itnet.services.coreservices;

// The account the core service signs requests with: the session key and the user id it belongs to.
interface IAccInfo {
    void setSession(String session);
    String getSession();
    void setUid(long uid);
    long getUid();
    void reset();
}
