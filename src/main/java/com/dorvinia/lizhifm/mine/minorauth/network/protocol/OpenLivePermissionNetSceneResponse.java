package com.dorvinia.lizhifm.mine.minorauth.network.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 4630 (open live permission) reply.
 */
public class OpenLivePermissionNetSceneResponse extends ProtoScene<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> {

    public LZLiveBusinessPtlbuf.ResponseOpenLivePermission pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZLiveBusinessPtlbuf.ResponseOpenLivePermission.parseFrom(data);
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
