package com.dorvinia.lizhifm.livebusiness.common.models.network;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/**
 * Parser of one live op's reply: keeps the message in pbResp and returns its rcode (field 1 of a
 * reply when it is a number; 0 for a reply without one, -1 when it does not parse).
 */
public class LiveResponse<M extends GeneratedMessageLite> extends ProtoScene<M> {

    public M pbResp;
    private final Parser<M> parser;

    public LiveResponse(Parser<M> parser) {
        this.parser = parser;
    }

    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResp = parser.parseFrom(data);
            response = pbResp;
            return rcodeOf(data);
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }

    private static int rcodeOf(byte[] data) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (WireFormat.getTagFieldNumber(tag) == 1 && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT) {
                    return in.readInt32();
                }
                if (!in.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.error(e);
        }
        return 0;
    }
}
