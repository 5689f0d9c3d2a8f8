/*
 * Callback that doScene stores as a scene's end handler; it receives the error type, code, message
 * and the scene.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.google.protobuf.GeneratedMessageLite;

public interface ITNetSceneEnd<T extends GeneratedMessageLite> {

    /**
     * scene end callback
     */
    void end(int errType, int errCode, String errMsg, NetScene<T> scene);
}
