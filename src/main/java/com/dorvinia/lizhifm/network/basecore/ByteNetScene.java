/*
 * Base for scenes whose reply arrives as raw bytes: setResponseBytes marks the scene responded,
 * then hands the bytes to the subclass's ProtoScene to parse.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public abstract class ByteNetScene extends NetScene {
    protected boolean responded;

    public ByteNetScene(BaseSceneReqResp baseSceneReqResp) {
        setReqResp(baseSceneReqResp);
    }

    public boolean isResponded() {
        return responded;
    }

    public void setResponseBytes(byte[] data) {
        responded = true;
        protoScene().parse(data);
    }

    protected abstract ProtoScene protoScene();
}
