package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of an op 128 reply, fetched or pushed.
 */
public class SyncNetSceneResponse extends ProtoScene<LZUserSyncPtlbuf.ResponseNetSceneSync> {

    /**
     * Returns the rcode; -1 when the data is missing or does not parse, leaving response null.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            this.response = LZUserSyncPtlbuf.ResponseNetSceneSync.parseFrom(data);
            return this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
