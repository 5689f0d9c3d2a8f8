/*
 * Holds the outcome a scene reports to its end callback and decides whether it counts as success.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class SceneResult<T extends GeneratedMessageLite> {

    public int errType;
    public int errCode;
    public String errMsg;
    public NetScene<T> scene;

    public SceneResult(int errType, int errCode, String errMsg, NetScene<T> scene) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.scene = scene;
    }

    public boolean isSuccess() {
        // Example: errType 4 with errCode 245 succeeds, errType 0 with errCode 246 fails, and
        // errType 1 fails whatever its code.
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    public T getData() {
        // Reads the parsed response from the scene's request/response pair, so scene must be
        // non-null.
        return scene.getReqResp().buildResponse().response;
    }

}
