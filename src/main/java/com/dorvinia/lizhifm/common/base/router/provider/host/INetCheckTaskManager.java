package com.dorvinia.lizhifm.common.base.router.provider.host;

/**
 * The network diagnosis manager as other modules see it: the time the app last got a server
 * connection.
 */
public interface INetCheckTaskManager {
    long getConnNetTime();

    void setConnNetTime(long connNetTime);
}
