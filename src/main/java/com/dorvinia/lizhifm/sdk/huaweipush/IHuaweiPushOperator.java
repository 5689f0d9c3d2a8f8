package com.dorvinia.lizhifm.sdk.huaweipush;

/**
 * What the app asks of the Huawei push client: connect, disconnect, upload the stored token and
 * switch receiving on or off.
 */
interface IHuaweiPushOperator {

    void connect();

    void disconnect();

    void pushTokenToServer();

    void setEnablePush(boolean enable);
}
