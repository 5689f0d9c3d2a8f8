package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * The app side's view of the core service's account: the session key and the user id it belongs
 * to. RemoteAccInfo implements it over an IAccInfo binder.
 */
public interface LZAccInfo {

    void setSession(String session);

    String getSession();

    void setUid(long uid);

    long getUid();

    void reset();
}
