/*
 * Callback through which PushSdkManager hands its current token record to a registered listener.
 */
package com.dorvinia.lizhifm.pushsdk.interfaces;

import com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken;

public interface PushUpdateTokenToServerInterface {

    void updateTokenToServerCallBack(UpdatePushToken token);
}
